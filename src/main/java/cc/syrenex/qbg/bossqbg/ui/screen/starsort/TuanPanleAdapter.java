/*
 * Feeds a panel-list table whose rows show five score cells per TuanPanle item: the outer adapter
 * gives the library a ContentAdapter over the same list, and its getView fills each row. Text size
 * comes from checn, selected state from setCheckColor, and the fourth cell's rate suffix is shrunk
 * by withLittle. Tapping any cell opens NewMendianDetailActivity for that row's shop name and pid.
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

public class TuanPanleAdapter extends AbstractPanelListAdapter {
    private Context context;
    private List<TuanPanle> roomList;
    private int resourceId;

    /**
     * roomList is kept by reference, so changes to that list are what the content adapter later
     * counts and draws.
     */
    public TuanPanleAdapter(Context context, PanelListLayout pl_root, ListView lv_content, List<TuanPanle> roomList, int resourceId) {
        super(context, pl_root, lv_content);
        this.context = context;
        this.roomList = roomList;
        this.resourceId = resourceId;
    }

    /**
     * Overrides the base class hook that supplies the content adapter; each call builds a new
     * ContentAdapter over the stored list.
     */
    @Override
    protected BaseAdapter getContentAdapter() {
        return new ContentAdapter(context, resourceId, roomList);
    }

    /**
     * ArrayAdapter is given only the layout id, not the list, so the row count comes from the
     * overridden getCount over roomList rather than from ArrayAdapter's own storage.
     */
    private class ContentAdapter extends ArrayAdapter {
        private int itemResourceId;
        private List<TuanPanle> roomList;

        private class ViewHolder {
            private TextView tv_1;
            private TextView tv_2;
            private TextView tv_3;
            private TextView tv_4;
            private TextView tv_5;

            private LinearLayout outParent;

            ViewHolder(View itemView) {
                tv_1 = itemView.findViewById(R.id.id_tv_01);
                tv_2 = itemView.findViewById(R.id.id_tv_02);
                tv_3 = itemView.findViewById(R.id.id_tv_03);
                tv_4 = itemView.findViewById(R.id.id_tv_04);
                tv_5 = itemView.findViewById(R.id.id_tv_05);
                outParent = itemView.findViewById(R.id.outParent);
            }
        }

        public ContentAdapter(@NonNull Context context, @LayoutRes int resource, List<TuanPanle> roomList) {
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
            TuanPanle roomDetail = roomList.get(position);
            View view;
            ViewHolder viewHolder;
            // A new listener is made and bound on every call, recycled rows included, so a tap
            // opens the item now shown rather than the one the view first displayed.
            RoomClickListener listener= new RoomClickListener(position,roomDetail);
            // Typefaces are set only when a row is first inflated; a recycled view keeps them, so
            // the else branch only recovers the holder from the tag.
            if (null == convertView) {
                view = LayoutInflater.from(parent.getContext()).inflate(itemResourceId, parent, false);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
                viewHolder.tv_1.setTypeface(App.Companion.getApp().getTf());
                viewHolder.tv_2.setTypeface(App.Companion.getApp().getTf());
                viewHolder.tv_3.setTypeface(App.Companion.getApp().getTf());
                viewHolder.tv_4.setTypeface(App.Companion.getApp().getTf());
                viewHolder.tv_5.setTypeface(App.Companion.getApp().getTf());

            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.tv_1.setOnClickListener( listener );
            viewHolder.tv_2.setOnClickListener( listener );
            viewHolder.tv_3.setOnClickListener( listener );
            viewHolder.tv_4.setOnClickListener( listener );
            viewHolder.tv_5.setOnClickListener( listener );

            String s1 = roomDetail.getAvgScore();
            String s2 = roomDetail.getDazhongdianping();
            String s3 = roomDetail.getMeituan();
            String s4 = roomDetail.getKoubei().getScore();
            String s5 = roomDetail.getNuomi();
            // Text size is set before the text: 14 for either marker string, 20 for a real score.
            checn(s1, viewHolder.tv_1);
            checn(s2, viewHolder.tv_2);
            checn(s3, viewHolder.tv_3);
            checn(s4, viewHolder.tv_4);
            checn(s5, viewHolder.tv_5);
            setCheckColor(roomDetail,viewHolder);
            viewHolder.tv_1.setText(roomDetail.getAvgScore());
            viewHolder.tv_2.setText(roomDetail.getDazhongdianping());
            viewHolder.tv_3.setText(roomDetail.getMeituan());
            //口碑换瘦身
            if ("未上线".equals(roomDetail.getKoubei().getScore())) {
                viewHolder.tv_4.setText(roomDetail.getKoubei().getScore());
            } else {
                StringBuilder sb = new StringBuilder(roomDetail.getKoubei().getScore());
                sb.append("(").append(roomDetail.getKoubei().getRate()).append("%)");
                viewHolder.tv_4.setText(withLittle(sb.toString()));
            }
            viewHolder.tv_5.setText(roomDetail.getNuomi());

            return view;
        }

    }

    /**
     * Resets each cell's selected state from the item's flags on every bind, so a recycled row
     * never keeps another item's highlight.
     */
    private void setCheckColor(TuanPanle roomDetail,ContentAdapter.ViewHolder viewHolder){
        viewHolder.tv_1.setSelected(roomDetail.getSelect1());
        viewHolder.tv_2.setSelected( roomDetail.getSelect2() );
        viewHolder.tv_3.setSelected( roomDetail.getSelect3() );
        viewHolder.tv_4.setSelected( roomDetail.getSelect4() );
        viewHolder.tv_5.setSelected( roomDetail.getSelect5() );
    }

    /**
     * Shrinks everything from the first "(" to the end to 70% size; for "4.5(92%)" start is 3 and
     * the span covers indexes 3 to 8. The caller always appends "(", so start is never -1.
     */
    private SpannableString withLittle(String s1) {
        SpannableString s = new SpannableString(s1);
        int start = s1.indexOf("(");
        RelativeSizeSpan sizeSpan01 = new RelativeSizeSpan(0.7f);
        s.setSpan(sizeSpan01, start, s1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * Sets 14sp for the two marker strings and 20sp otherwise, since setTextSize(float) uses sp
     * units; s must be non-null because equals is called on it.
     */
    private void checn(String s, TextView tv) {
        if (s.equals("未上线") || s.equals("暂无评分")) {
            tv.setTextSize(14);
        } else {
            tv.setTextSize(20);
        }
    }

    /**
     * Captures the item bound to the row when getView ran, so the click opens that item's detail.
     */
    class RoomClickListener implements View.OnClickListener {
        int position;
        TuanPanle roomDetail;

        public RoomClickListener(int position,TuanPanle roomDetail) {
            this.position = position;
            this.roomDetail = roomDetail;
        }

        @Override
        public void onClick(View v) {
        // Each of the five cell ids leads to the same detail screen; a view with any other id does
        // nothing.
        switch (v.getId()){
            case R.id.id_tv_01:   intoDetail();  break;
            case R.id.id_tv_02:   intoDetail();  break;
            case R.id.id_tv_03:   intoDetail();  break;
            case R.id.id_tv_04:   intoDetail();   break;
            case R.id.id_tv_05:   intoDetail();  break;
        }


        }
        /**
         * Uses the adapter's stored context to start the detail screen with this item's shop name
         * and pid.
         */
        private void intoDetail() {
            NewMendianDetailActivity.Companion.actionStart(context,roomDetail.getShopName(),roomDetail.getPid());
        }
    }
}
