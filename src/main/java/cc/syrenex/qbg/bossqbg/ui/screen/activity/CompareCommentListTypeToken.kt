package cc.syrenex.qbg.bossqbg.ui.screen.activity

import com.google.gson.reflect.TypeToken

class CompareCommentListTypeToken{
    /**
     * Keeps ArrayList<CompareCommentItem> at runtime so Gson builds typed elements.
     */
    class DataParserFactory:TypeToken<ArrayList<CompareCommentItem>>()
}
