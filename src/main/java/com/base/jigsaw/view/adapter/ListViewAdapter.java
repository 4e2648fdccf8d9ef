/*
 * Fills a ListView by building a fresh view tree for every row from the page layout cached under
 * the layout key, then copying that row's map values into the views whose tags match the map keys.
 * getView drives the work: it fetches the PageBean from ViewCache, has ViewTreeManager build the
 * tree, then calls bandView. bandView resolves each key through findViewByTag against
 * ViewTreeManager's shared tag-to-view map. Text views receive the value as text, and image views
 * load it through ImageLoader. Each method that starts with a PatchProxy.proxy call returns the
 * proxy's result and skips its own body when that result reports isSupported.
 */
package com.base.jigsaw.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.imageloader.ImageLoader;
import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.manager.ViewTreeManager;
import com.base.jigsaw.parser.parserbean.PageBean;
import com.base.commonlib.utils.ResourceUtil;
import com.base.jigsaw.view.base.BaseView;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.List;
import java.util.Map;

public class ListViewAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context mContext;
    public LayoutInflater mInflater;
    /**
     * One map per row; keys are view tags, and values are the text or image sources for the views
     * carrying those tags.
     */
    public List<Map<String, String>> mData;
    /**
     * Key passed to ViewCache.getViews to fetch the PageBean that every row is built from.
     */
    public String layout;

    public ListViewAdapter(Context context, List<Map<String, String>> data, String layout) {
        mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.layout = layout;
    }

    /**
     * Binds one row by walking its map entries. Keys with no matching view are skipped, and native
     * views that are neither TextView nor ImageView are left untouched. Views are looked up in
     * ViewTreeManager's shared map rather than under the root getView returns, so what gets bound
     * depends on what that map holds at call time.
     */
    private void bandView(int position, List<Map<String, String>> data) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), data}, this, changeQuickRedirect, false, 2678,
                new Class[]{int.class, List.class}, void.class).isSupported) {
            return;
        }
        for (Map.Entry<String, String> entry : data.get(position).entrySet()) {
            BaseView view = findViewByTag(ViewTreeManager.getBaseViewList(), entry.getKey());
            if (view == null) {
                continue;
            }
            if (view.getNativeView() instanceof TextView) {
                TextView textView = (TextView) view.getNativeView();
                textView.setText(entry.getValue());
            } else if (view.getNativeView() instanceof ImageView) {
                // A value containing http is loaded directly as an address. Any other value, for
                // example icon_home, is also turned into a drawable id by ResourceUtil and set as
                // the placeholder while ImageLoader loads the same value.
                if(entry.getValue().contains("http")||entry.getValue().contains("https")){
                    ImageLoader.with(mContext).load(entry.getValue()).into((ImageView) view.getNativeView());
                }else {
                    ImageLoader.with(mContext).load(entry.getValue()).placeholder(ResourceUtil.getDrawableId(mContext,entry.getValue())).into((ImageView) view.getNativeView());
                }

            }
        }
    }

    /**
     * Returns null for a null or empty map or an empty tag, so bandView skips such entries.
     * Otherwise it is a plain map lookup, which also yields null for an unknown tag.
     */
    private BaseView findViewByTag(Map<String, BaseView> viewMap, String tag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewMap, tag}, this, changeQuickRedirect, false, 2677,
                new Class[]{Map.class, String.class}, BaseView.class);
        if (result.isSupported) {
            return (BaseView) result.result;
        }
        if (viewMap == null || viewMap.isEmpty()) {
            return null;
        }
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        return viewMap.get(tag);

    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2673, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // One row per map in the list given to the constructor.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect,
                false, 2674, new Class[]{int.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return mData.get(position);
    }

    /**
     * The position itself serves as the id, so ids follow positions rather than the row data.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect,
                false, 2675, new Class[]{int.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Falls back to BaseAdapter's default view type.
        return super.getItemViewType(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this,
                changeQuickRedirect, false, 2676, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }

        // convertView is not reused: every call builds a new tree from the cached PageBean, so
        // each row shown gets newly created views.
        PageBean pageBean = ViewCache.getInstance().getViews(layout);
        LinearLayout root = ViewTreeManager.getViewManager().createPageTree(mContext,pageBean);
        // Binding runs after the tree is created, because the values are written into views that
        // bandView finds through ViewTreeManager.
        bandView(position, mData);
        return root;
    }


}
