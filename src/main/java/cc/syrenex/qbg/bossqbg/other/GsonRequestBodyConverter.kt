/*
 * Turns a request object into a JSON body for Retrofit. The object is first serialized with the
 * Gson type adapter. For every type except GetTokenBean, the text is then patched by hand to add
 * the logged-in user's ticket and the chosen market's pids. Both additions rely on App.app being
 * available and on the serialized text ending with the closing brace they replace.
 */
package cc.syrenex.qbg.bossqbg.other

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.ni.bean.GetTokenBean

import com.google.gson.Gson
import com.google.gson.TypeAdapter

import java.io.OutputStreamWriter
import java.nio.charset.Charset

import okhttp3.MediaType
import okhttp3.RequestBody

import okio.Buffer

import retrofit2.Converter

/**
 * Convert object to [RequestBody].
 */
class GsonRequestBodyConverter<T>(
        private val gson: Gson,
        private val adapter: TypeAdapter<T>

) : Converter<T, RequestBody>  {

    private companion object {
        private val MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8")
        private val UTF_8 = Charset.forName("UTF-8")
    }

    override fun convert(value: T): RequestBody {
        val buffer = Buffer()
        val writer = OutputStreamWriter(buffer.outputStream(), UTF_8)
        val jsonWriter = gson.newJsonWriter(writer)
        adapter.write(jsonWriter, value)
        // Closing the JSON writer flushes the OutputStreamWriter into the buffer, so reading
        // before this could miss buffered characters.
        jsonWriter.close()
        var ss=buffer.readByteString().utf8()
        var s2=ss
        val userinfo=App.app.getUserInfo();
        val ticket = userinfo?.ticket ?: ""
        if(value !is GetTokenBean)
        {
            if(ticket.isNotEmpty() )
            {
                if(ss.length>0)
                {
                    // Drops the final brace, appends the ticket field and closes again, so {"a":1}
                    // with ticket t becomes {"a":1,"ticket":"t"}.
                    s2=ss.substring(0,ss.length - 1)
                    s2=s2+ ",\"ticket\":"
                    s2=s2+  "\""
                    s2=s2+  ticket
                    s2=s2+  "\""
                    s2=s2+ "}"
                }

            }

            val market=App.app.chooseMarket
            if(s2.length>0)
            {
                s2=s2.substring(0, s2.length - 1)
                // No market, or a market without pids, yields an empty array. Otherwise each pid
                // is quoted with commas between them, and the last one closes both the array and
                // the object, so pids x and y append ,"pids":["x","y"]}.
                if(market==null || market?.pids.isNullOrEmpty() ||( market?.pids.isNullOrEmpty()==false && market?.pids!!.size<=0)  )
                {
                    s2=s2+ ",\"pids\":[]"
                    s2=s2+ "}"
                }else{

                    s2=s2+ ",\"pids\":["
                    for ((i,pid) in market.pids!!.withIndex())
                    {
                        if(i<market.pids!!.size -1  )
                        {
                            s2=s2+  "\""
                            s2=s2+  pid
                            s2=s2+  "\","

                        }else{
                            s2=s2+  "\""
                            s2=s2+  pid
                            s2=s2+  "\"]"
                            s2=s2+ "}"
                        }
                    }
                }

            }
        }

        return RequestBody.create(MEDIA_TYPE, s2)
    }


}
