/*
 * Shows a title in a fragment's tvName text view, taking the title from the arguments bundle set
 * by newInstance. onCreateView inflates the layout first, and onActivityCreated then sets the text
 * once the view exists.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.R

class IndexFragment : Fragment() {

    companion object {
        fun newInstance(title: String): IndexFragment {
            val fr = IndexFragment()
            val args = Bundle()
            args.putString("title", title)
            fr.arguments = args
            return fr
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // This reads the "title" key written by newInstance, so the fragment must be created
        // through that factory for arguments to be present.
        val title: String? = arguments.getString("title")
        val view: TextView = this.view.findViewById(R.id.tvName)
        view.text = title
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fr_index, container, false)
    }
}
