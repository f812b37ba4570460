package cc.syrenex.qbg.bossqbg.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A word cloud drawn in a WebView: every word of the {@link WordAdapter} becomes a span whose font
 * size is its importance (px, clamped to the adapter's minimum/maximum text size), in the colour
 * and weight the adapter gives. The biggest words are placed in the middle, smaller ones around
 * them. Tapping a word reports it through {@link OnWordClickListener#onWordClicked}; any tap on the
 * cloud (word or not) then calls {@link OnWordClickListener#onClick}.
 */
public class WordCloud extends WebView {

    public interface OnWordClickListener {
        void onWordClicked(int position, Word word);

        void onClick();
    }

    /** One word as shown: its adapter position, text, size in px, colour and boldness. */
    public static class Word {
        public final int position;
        public final String text;
        public final float size;
        public final int color;
        public final boolean bold;

        public Word(int position, String text, float size, int color, boolean bold) {
            this.position = position;
            this.text = text;
            this.size = size;
            this.color = color;
            this.bold = bold;
        }
    }

    private WordAdapter adapter;
    private OnWordClickListener onWordClickListener;
    private final List<Word> words = new ArrayList<>();

    public WordCloud(Context context) {
        super(context);
        init();
    }

    public WordCloud(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WordCloud(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDefaultTextEncodingName("utf-8");
        addJavascriptInterface(new Bridge(), "WordCloudBridge");
        setBackgroundColor(Color.TRANSPARENT);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    public WordAdapter getAdapter() {
        return adapter;
    }

    /** Replaces the words with the adapter's and redraws the cloud. */
    public void setAdapter(WordAdapter adapter) {
        this.adapter = adapter;
        words.clear();
        if (adapter != null) {
            float min = adapter.getMinimumTextSize();
            float max = adapter.getMaximumTextSize();
            for (int i = 0; i < adapter.getCount(); i++) {
                float size = adapter.getImportance(i);
                if (min > 0 && size < min) size = min;
                if (max > 0 && size > max) size = max;
                Typeface font = adapter.getFont(i);
                words.add(new Word(i, adapter.getText(i), size, adapter.getTextColor(i), font != null && font.isBold()));
            }
        }
        loadDataWithBaseURL(null, buildHtml(), "text/html", "utf-8", null);
    }

    public void setOnWordClickListener(OnWordClickListener listener) {
        this.onWordClickListener = listener;
    }

    public OnWordClickListener getOnWordClickListener() {
        return onWordClickListener;
    }

    /** The words as shown, in adapter order. */
    public List<Word> getWords() {
        return new ArrayList<>(words);
    }

    /** Biggest words in the middle: sorted by size, then laid out alternately right and left of the centre. */
    private List<Word> arranged() {
        List<Word> sorted = new ArrayList<>(words);
        Collections.sort(sorted, new Comparator<Word>() {
            @Override
            public int compare(Word a, Word b) {
                return Float.compare(b.size, a.size);
            }
        });
        List<Word> out = new ArrayList<>();
        for (int i = 0; i < sorted.size(); i++) {
            if (i % 2 == 0) out.add(sorted.get(i));
            else out.add(0, sorted.get(i));
        }
        return out;
    }

    private String buildHtml() {
        float density = getResources().getDisplayMetrics().density;
        if (density <= 0) density = 1;
        StringBuilder sb = new StringBuilder();
        sb.append("<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/>")
                .append("<style>html,body{margin:0;padding:0;height:100%;background:transparent;}")
                .append("body{display:flex;flex-wrap:wrap;align-items:center;align-content:center;justify-content:center;")
                .append("text-align:center;font-family:sans-serif;}")
                .append("span{display:inline-block;margin:1px 5px;line-height:1.1;white-space:nowrap;}</style></head>")
                .append("<body onclick=\"WordCloudBridge.click()\">");
        for (Word w : arranged()) {
            sb.append("<span onclick=\"WordCloudBridge.word(").append(w.position).append(")\" style=\"font-size:")
                    .append(w.size / density).append("px;color:")
                    .append(String.format("#%06X", 0xFFFFFF & w.color)).append(";")
                    .append(w.bold ? "font-weight:bold;" : "")
                    .append("\">").append(escape(w.text)).append("</span>");
        }
        sb.append("</body></html>");
        return sb.toString();
    }

    private static String escape(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private Word wordAt(int position) {
        for (Word w : words) if (w.position == position) return w;
        return null;
    }

    /** Called from the page's script on a background thread; the listener runs on the UI thread. */
    private class Bridge {
        @JavascriptInterface
        public void word(final int position) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (onWordClickListener != null) onWordClickListener.onWordClicked(position, wordAt(position));
                }
            });
        }

        @JavascriptInterface
        public void click() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (onWordClickListener != null) onWordClickListener.onClick();
                }
            });
        }
    }
}
