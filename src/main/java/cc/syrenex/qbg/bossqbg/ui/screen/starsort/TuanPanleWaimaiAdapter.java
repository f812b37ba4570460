/*
 * Feeds a panel-list table whose rows show four score cells per Waimai item, taken from the
 * average, elm, baidu and meituanwaimai getters. The outer adapter passes linity to the library's
 * setCount, then hands back a ContentAdapter whose getView fills each row, sizing text with checn
 * and mirroring select flags with setCheckColor. Tapping a cell opens NewMendianDetailActivity for
 * the row's shop name and pid.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.starsort;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.syrenex.qbg.bossqbg.App;
import cc.syrenex.qbg.bossqbg.R;
import cc.syrenex.qbg.bossqbg.ui.screen.views.NewMendianDetailActivity;

import java.util.List;

import sysu.zyb.panellistlibrary.AbstractPanelListAdapter;
import sysu.zyb.panellistlibrary.PanelListLayout;

public class TuanPanleWaimaiAdapter extends AbstractPanelListAdapter {
    private Context context;
    private List<Waimai> roomList;
    private int resourceId;

    /**
     * setCount(linity) runs right after the base constructor; roomList is held by reference, so
     * changes to that list are what getCount and getView later read.
     */
    public TuanPanleWaimaiAdapter(Context context, PanelListLayout pl_root, ListView lv_content, List<Waimai> roomList, int resourceId,int linity) {
        super(context, pl_root, lv_content);
        this.context = context;
        this.roomList = roomList;
        this.resourceId = resourceId;
        setCount( linity );
    }

    @Override
    protected BaseAdapter getContentAdapter() {
        return new ContentAdapter(context, resourceId, roomList);
    }

    /**
     * Only the layout id reaches ArrayAdapter; row count and contents come from roomList through
     * the overridden getCount and getView.
     */
    private class ContentAdapter extends ArrayAdapter {
        private int itemResourceId;
        private List<Waimai> roomList;

        private class ViewHolder {
            private TextView tv_1;
            private TextView tv_2;
            private TextView tv_3;
            private TextView tv_4;
            private LinearLayout outParent;

            ViewHolder(View itemView) {
                tv_1 = itemView.findViewById(R.id.id_tv_01);
                tv_2 = itemView.findViewById(R.id.id_tv_02);
                tv_3 = itemView.findViewById(R.id.id_tv_03);
                tv_4 = itemView.findViewById(R.id.id_tv_04);
                outParent = itemView.findViewById(R.id.outParent);
            }
        }

        public ContentAdapter(@NonNull Context context, @LayoutRes int resource, List<Waimai> roomList) {
            super(context, resource);
            itemResourceId = resource;
            this.roomList = roomList;
        }

        @Override
        public int getCount() {
            return roomList.size();
        }


        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            Waimai roomDetail = roomList.get(position);
            View view;
            ViewHolder viewHolder;
            // Rebuilt and rebound on every call so a recycled row's cells open the item currently
            // shown.
            RoomClickListener listener= new RoomClickListener(position,roomDetail);
            // Typeface is set only on first inflation; recycled views keep it and the holder comes
            // back from the tag.
            if (null == convertView) {
                view = LayoutInflater.from(parent.getContext()).inflate(itemResourceId, parent, false);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
                viewHolder.tv_1.setTypeface(App.Companion.getApp().getTf());
                viewHolder.tv_2.setTypeface(App.Companion.getApp().getTf());
                viewHolder.tv_3.setTypeface(App.Companion.getApp().getTf());
                viewHolder.tv_4.setTypeface(App.Companion.getApp().getTf());
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.tv_1.setOnClickListener( listener );
            viewHolder.tv_2.setOnClickListener( listener );
            viewHolder.tv_3.setOnClickListener( listener );
            viewHolder.tv_4.setOnClickListener( listener );

            String s1 = roomDetail.getAvgScore();
            String s2 = roomDetail.getElm();
            String s3 = roomDetail.getBaidu();
            String s4 = roomDetail.getMeituanwaimai();

            // Size first: 14 for a marker string, 20 for a real score, so each value must be
            // non-null.
            checn(s1, viewHolder.tv_1);
            checn(s2, viewHolder.tv_2);
            checn(s3, viewHolder.tv_3);
            checn(s4, viewHolder.tv_4);

            // Selected state is reset from the item every time, so a recycled row never keeps
            // another item's highlight.
            setCheckColor(roomDetail,viewHolder);

            viewHolder.tv_1.setText(roomDetail.getAvgScore());
            viewHolder.tv_2.setText(roomDetail.getElm());
            viewHolder.tv_3.setText(roomDetail.getBaidu());
            viewHolder.tv_4.setText(roomDetail.getMeituanwaimai());

            return view;
        }
    }
    /**
     * Copies the four select flags onto the cells' selected state.
     */
    private void setCheckColor(Waimai roomDetail,ContentAdapter.ViewHolder viewHolder){
        viewHolder.tv_1.setSelected(roomDetail.getSelect1());
        viewHolder.tv_2.setSelected( roomDetail.getSelect2() );
        viewHolder.tv_3.setSelected( roomDetail.getSelect3() );
        viewHolder.tv_4.setSelected( roomDetail.getSelect4() );
    }

    /**
     * Shrinks text from the first "(" to the end to 0.7 size, e.g. "3.9(80%)" gets the span on
     * indexes 3 to 8; the string must contain "(", since a start of -1 is not a valid span index.
     */
    private SpannableString withLittle(String s1) {
        SpannableString s = new SpannableString(s1);
        int start = s1.indexOf("(");
        RelativeSizeSpan sizeSpan01 = new RelativeSizeSpan(0.7f);
        s.setSpan(sizeSpan01, start, s1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * Picks 14sp for either of the two marker strings and 20sp for anything else.
     */
    private void checn(String s, TextView tv) {
        if (s.equals("未上线") || s.equals("暂无评分")) {
            tv.setTextSize(14);
        } else {
            tv.setTextSize(20);
        }
    }

    /**
     * Captures the item bound at getView time so the click opens that row's detail.
     */
    class RoomClickListener implements View.OnClickListener {
        int position;
        Waimai roomDetail;

        public RoomClickListener(int position,Waimai roomDetail) {
            this.position = position;
            this.roomDetail = roomDetail;
        }

        @Override
        public void onClick(View v) {
            // All listed cell ids lead to the same detail screen; other ids are ignored.
            switch (v.getId()) {
                case R.id.id_tv_01:
                    intoDetail();
                    break;
                case R.id.id_tv_02:
                    intoDetail();
                    break;
                case R.id.id_tv_03:
                    intoDetail();
                    break;
                case R.id.id_tv_04:
                    intoDetail();
                    break;
                case R.id.id_tv_05:
                    intoDetail();
                    break;
            }


        }

        /**
         * Starts the detail screen from the adapter's stored context with this item's shop name
         * and pid.
         */
        private void intoDetail() {

            NewMendianDetailActivity.Companion.actionStart(context,roomDetail.getShopName(),roomDetail.getPid());
        }
    }
}
