/*
 * Fills a list with account-unregistration game roles, showing role name, server, level and
 * creation time in recycled rows cached through ViewHolder. Each field view and its separator dot
 * are shown together when the field has text and hidden together when it is empty. When the time
 * is missing, one more separator is hidden so that no dot trails the last visible field. A null
 * list counts as empty, and a list with exactly one item gets 48 dp rows.
 */
package com.obratix.android.uo.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.base.commonlib.utils.ResourceUtil;

import java.util.List;

public class AccountUnregisterGameRoleListViewAdapter extends BaseAdapter {

    /**
     * Used for inflating rows and for resolving ids and display metrics.
     */
    private Context mContext;

    // 适配器传递的列表数据
    private List<AccountUnregisterGameRoleModel> modelList;

    // 实现这个构造方法，初始化数据，方便实现其他的方法
    public AccountUnregisterGameRoleListViewAdapter(Context mContext, List<AccountUnregisterGameRoleModel> modelList) {
        this.mContext = mContext;
        this.modelList = modelList;
    }

    /**
     * 通过这个方法来设置要显示的数据项的个数
     */
    @Override
    public int getCount() {
        // With a null list the count is 0, so the framework never calls getView, which reads the
        // list without a null check.
        return modelList != null ? modelList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position outside the list makes List.get throw IndexOutOfBoundsException.
        return modelList != null ? modelList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // 返回当前这个item的id
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // A new row inflates the layout and caches its seven TextViews in the tag; a recycled row
        // reuses them. Because rows are reused, every branch below sets visibility and text both
        // ways.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            // Inflating against parent without attaching gives the row LayoutParams from the
            // parent, so the getLayoutParams call below returns a value.
            convertView = LayoutInflater.from(mContext).inflate(
                    ResourceUtil.getLayoutId(mContext,"bsgame_activity_account_unregister_game_role"), parent, false);

            viewHolder.name = (TextView) convertView.findViewById(ResourceUtil.getId(mContext,"bsgame_account_unregister_game_role_name"));
            viewHolder.server = (TextView) convertView.findViewById(ResourceUtil.getId(mContext,"bsgame_account_unregister_game_role_server"));
            viewHolder.level = (TextView) convertView.findViewById(ResourceUtil.getId(mContext,"bsgame_account_unregister_game_role_level"));
            viewHolder.createTime = (TextView) convertView.findViewById(ResourceUtil.getId(mContext,"bsgame_account_unregister_game_role_time"));
            viewHolder.namePoint = (TextView) convertView.findViewById(ResourceUtil.getId(mContext,"bsgame_account_unregister_game_role_name_point"));
            viewHolder.levelPoint = (TextView) convertView.findViewById(ResourceUtil.getId(mContext,"bsgame_account_unregister_game_role_level_point"));
            viewHolder.serverPoint = (TextView) convertView.findViewById(ResourceUtil.getId(mContext,"bsgame_account_unregister_game_role_server_point"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //修改layout高度，列表只有一项时高度设为48dp
        if (modelList != null) {
            ViewGroup.LayoutParams mLayoutParams = convertView.getLayoutParams();
            // Only a list of exactly one item changes the row height; for any other size the
            // inflated height stays.
            if(modelList.size() == 1) {
                mLayoutParams.height = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 48,
                        mContext.getResources().getDisplayMetrics());
                convertView.setLayoutParams(mLayoutParams);
            }
        }

        // getView runs only when getCount is above 0, which means the list is not null here.
        AccountUnregisterGameRoleModel model = modelList.get(position);
        if (model != null) {
            // When the name is empty, the separator goes with it and the text is cleared so stale
            // text from a recycled row cannot show.
            if (!TextUtils.isEmpty(model.role_name)) {
                viewHolder.name.setVisibility(View.VISIBLE);
                viewHolder.namePoint.setVisibility(View.VISIBLE);
                viewHolder.name.setText(model.role_name);
            } else {
                viewHolder.name.setVisibility(View.GONE);
                viewHolder.namePoint.setVisibility(View.GONE);
                viewHolder.name.setText("");
            }
            if (!TextUtils.isEmpty(model.server_name)) {
                viewHolder.server.setVisibility(View.VISIBLE);
                viewHolder.serverPoint.setVisibility(View.VISIBLE);
                viewHolder.server.setText(model.server_name);
            } else {
                viewHolder.server.setVisibility(View.GONE);
                viewHolder.serverPoint.setVisibility(View.GONE);
                viewHolder.server.setText("");
            }
            if (!TextUtils.isEmpty(model.level)) {
                viewHolder.level.setVisibility(View.VISIBLE);
                viewHolder.levelPoint.setVisibility(View.VISIBLE);
                viewHolder.level.setText(model.level);
            } else {
                viewHolder.level.setVisibility(View.GONE);
                viewHolder.levelPoint.setVisibility(View.GONE);
                viewHolder.level.setText("");
            }
            // When the time is empty, one separator is hidden: the server's if the server has
            // text, else the level's, else the name's. Example: name "A" and level "10" with no
            // server or time hides levelPoint, leaving only the dot after the name.
            if (!TextUtils.isEmpty(model.time)) {
                viewHolder.createTime.setVisibility(View.VISIBLE);
                viewHolder.createTime.setText(model.time);
            } else {
                viewHolder.createTime.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(model.server_name)) {
                    viewHolder.serverPoint.setVisibility(View.GONE);
                } else if(!TextUtils.isEmpty(model.level)) {
                    viewHolder.levelPoint.setVisibility(View.GONE);
                } else if(!TextUtils.isEmpty(model.role_name)) {
                    viewHolder.namePoint.setVisibility(View.GONE);
                }

                viewHolder.createTime.setText("");
            }
        }
        return convertView;
    }

    /**
     * Holds the cached views of one row and is stored as that row's tag.
     */
    public class ViewHolder {
        // 名字
        public TextView name;
        // 服务器
        public TextView server;
        // 等级
        public TextView level;
        // 创建时间
        public TextView createTime;
        //.间隔符
        public TextView namePoint;
        /**
         * Separator views after the level and the server, toggled together with their fields.
         */
        public TextView levelPoint;
        public TextView serverPoint;
    }
}
