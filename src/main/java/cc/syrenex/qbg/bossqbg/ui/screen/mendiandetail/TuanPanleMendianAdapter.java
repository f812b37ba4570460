/*
 * Shows a list of shops as rows of four numeric cells inside a panel list layout. The outer
 * adapter hands the shared list to an inner ArrayAdapter, which inflates item_room_waimai rows. It
 * sizes each cell's text by value, sets each cell's selected state from the shop's flags, and
 * attaches one click listener per row. Tapping any cell opens NewMendianDetailActivity for that
 * row's shop name.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail;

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

import java.util.ArrayList;
import java.util.List;

import sysu.zyb.panellistlibrary.AbstractPanelListNotitleAdapter;
import sysu.zyb.panellistlibrary.PanelListLayout;

/**
 * 门店面板列表适配器
 */
public class TuanPanleMendianAdapter extends AbstractPanelListNotitleAdapter {
    /**
     * The list is held by reference and not copied. The inner adapter holds the same list, so
     * changes to it appear once the list view redraws.
     */
    private List<ShopBean> roomList;
    private int resourceId;
    private Context context;

    public TuanPanleMendianAdapter(Context context, PanelListLayout pl_root, ListView lv_content, ArrayList<ShopBean> mRoomList) {
        super(context, pl_root, lv_content);
        this.context = context;
        this.roomList = mRoomList;
        resourceId = R.layout.item_room_waimai;
    }

    @Override
    protected BaseAdapter getContentAdapter() {
        // Each call builds a new ContentAdapter over the same context, layout id and list.
        return new ContentAdapter(context, resourceId, roomList);
    }

    /**
     * Copies the shop's four flags onto the cells' selected state. This runs on every bind because
     * a recycled row still carries the previous row's state.
     */
    private void setCheckColor(ShopBean roomDetail, ContentAdapter.ViewHolder viewHolder) {
        viewHolder.tv_1.setSelected(roomDetail.getC1());
        viewHolder.tv_2.setSelected(roomDetail.getC2());
        viewHolder.tv_3.setSelected(roomDetail.getC3());
        viewHolder.tv_4.setSelected(roomDetail.getC4());
    }

    /**
     * Uses 14sp for the two placeholder texts, meaning not online and no rating yet, and 20sp for
     * anything else. For example, a count of 12 gets 20sp. s must not be null.
     */
    private void checn(String s, TextView tv) {
        if (s.equals("未上线") || s.equals("暂无评分")) {
            tv.setTextSize(14f);
        } else {
            tv.setTextSize(20f);
        }
    }

    /**
     * Scales everything from the first "(" to the end of the string to 70% size. For example,
     * "85(12)" keeps "85" at full size and shrinks "(12)".
     */
    private SpannableString withLittle(String s1) {
        SpannableString s = new SpannableString(s1);
        int start = s1.indexOf("(");
        RelativeSizeSpan sizeSpan01 = new RelativeSizeSpan(0.7f);
        s.setSpan(sizeSpan01, start, s1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return s;
    }

    //加载滑动条列表
    private class ContentAdapter extends ArrayAdapter {
        private List<ShopBean> roomList;
        private int itemResourceId;

        public ContentAdapter(@NonNull Context context, @LayoutRes int resource, List<ShopBean> mRoomList) {
            // super gets no items, so ArrayAdapter's own storage stays empty. getCount and getView
            // read roomList instead.
            super(context, resource);
            this.itemResourceId = resource;
            this.roomList = mRoomList;
        }

        @Override
        public int getCount() {
            return roomList.size();
        }

        @NonNull
        @Override
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            final ShopBean roomDetail = roomList.get(position);
            // A new listener is made on each bind so it captures this row's shop. Keeping a
            // recycled view's old listener would open the wrong shop.
            RoomClickListener rl = new RoomClickListener(position, roomDetail);
            ViewHolder viewHolder;
            View view;
            // The view is inflated and the holder built only for a fresh row. The typeface is set
            // once here because a recycled view keeps it.
            if (convertView == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(itemResourceId, parent, false);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
                //字体
                viewHolder.tv_1.setTypeface(App.Companion.getApp().getTf());
                viewHolder.tv_2.setTypeface(App.Companion.getApp().getTf());
                viewHolder.tv_3.setTypeface(App.Companion.getApp().getTf());
                viewHolder.tv_4.setTypeface(App.Companion.getApp().getTf());
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.tv_1.setOnClickListener(rl);
            viewHolder.tv_2.setOnClickListener(rl);
            viewHolder.tv_3.setOnClickListener(rl);
            viewHolder.tv_4.setOnClickListener(rl);
            // These strings feed only the size check. The good value is checked raw and shown with
            // a percent sign, so 85 is checked as "85" but displayed as "85%".
            String s1 = String.valueOf(roomDetail.getGood());
            String s2 = String.valueOf(roomDetail.getCount());
            String s3 = String.valueOf(roomDetail.getBadCount());
            String s4 = String.valueOf(roomDetail.getGoodCount());
            //设置字体大小是否正常显示
            checn(s1, viewHolder.tv_1);
            checn(s2, viewHolder.tv_2);
            checn(s3, viewHolder.tv_3);
            checn(s4, viewHolder.tv_4);
            //设置item的颜色变化
            setCheckColor(roomDetail, viewHolder);
            viewHolder.tv_1.setText(String.valueOf(roomDetail.getGood()) + "%");
            viewHolder.tv_2.setText(String.valueOf(roomDetail.getCount()));
            viewHolder.tv_3.setText(String.valueOf(roomDetail.getBadCount()));
            viewHolder.tv_4.setText(String.valueOf(roomDetail.getGoodCount()));
            return view;
        }

        private class ViewHolder {
            private TextView tv_1, tv_2, tv_3, tv_4;
            private LinearLayout outParent;

            ViewHolder(View itemView) {
                tv_1 = itemView.findViewById(R.id.id_tv_01);
                tv_2 = itemView.findViewById(R.id.id_tv_02);
                tv_3 = itemView.findViewById(R.id.id_tv_03);
                tv_4 = itemView.findViewById(R.id.id_tv_04);
                outParent = (LinearLayout) itemView.findViewById(R.id.outParent);
            }
        }
    }


    class RoomClickListener implements View.OnClickListener {
        int position;
        ShopBean roomDetail;

        public RoomClickListener(int position, ShopBean roomDetail) {
            this.position = position;
            this.roomDetail = roomDetail;
        }

        @Override
        public void onClick(View v) {
            // Every listed id, including id_tv_05, which ViewHolder never binds, leads to the same
            // detail screen. Any other id does nothing.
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

        private void intoDetail() {
            // Only the shop name is passed, and the second argument is always an empty string.
            NewMendianDetailActivity.Companion.actionStart(context, roomDetail.getShopName(), "");
        }
    }

}
