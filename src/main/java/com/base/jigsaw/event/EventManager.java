/*
 * Turns clicks on Jigsaw-built views into configured actions. bindEvent installs a click listener,
 * or an item-click listener for a ListView. A click looks up the view's ComponentBean in
 * methodHashMap by view tag and runs its link operations in linkData: popups, network requests,
 * and checkbox and text-field checks. handleEvent then finds the BaseEvent registered in EventPool
 * under the action's method name and runs it on the main thread, followed by a report event when
 * tracking data exists. methodHashMap must be set before clicks arrive, and the skipAction and
 * foundView fields carry state between helper calls on the one shared instance.
 */
package com.base.jigsaw.event;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.toast.ToastUtils;
import com.base.jigsaw.Jigsaw;
import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.manager.ViewTreeManager;
import com.base.jigsaw.net.ApiService;
import com.base.jigsaw.parser.TrackData;
import com.base.jigsaw.parser.parserbean.ComponentActionBean;
import com.base.jigsaw.parser.parserbean.ComponentBean;
import com.base.jigsaw.parser.parserbean.LinKData;
import com.base.jigsaw.parser.parserbean.LinkOperation;
import com.base.jigsaw.parser.parserbean.PageBean;
import com.base.jigsaw.parser.parserbean.RequestBean;
import com.base.jigsaw.utils.JLoadProgressDialog;
import com.base.jigsaw.view.adapter.ListViewAdapter;
import com.base.jigsaw.view.base.BaseView;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 事件执行中心
 */
public class EventManager {
    /**
     * Handed to every PatchProxy.proxy guard in this class; when a guard reports isSupported, the
     * method returns at once (with the guard's result where it has one) instead of running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * eventManager
     */
    public static EventManager eventManager;

    /**
     * 上下文
     */
    public Context context;

    /**
     * 方法集合
     */
    public HashMap<String, ComponentBean> methodHashMap;

    /**
     * 加载Dialog
     */
    public static JLoadProgressDialog mLoadProgressDialog;

    /**
     * The only event type bindEvent acts on; any other type string leaves the view without a
     * listener.
     */
    public static final String CLICK_TYPE_CLICK = "click";

    /**
     * getInstance builds the shared instance with Jigsaw's global context, which is later passed
     * to popup building, list adapters and each BaseEvent call.
     */
    public EventManager(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the shared instance and, together with it, the static loading dialog that
     * request links show; the dialog is made only on this first creation, so it exists only after
     * getInstance has run once.
     */
    public static EventManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2574, new Class[0], EventManager.class);
        if (result.isSupported) {
            return (EventManager) result.result;
        }
        synchronized (EventManager.class) {
            if (null == eventManager) {
                eventManager = new EventManager(Jigsaw.getInstance().getGlobalContext());
                mLoadProgressDialog = new JLoadProgressDialog(Jigsaw.getInstance().getGlobalContext(), false);
                mLoadProgressDialog.setCancelable(false);// 后退键是否可以取消
                mLoadProgressDialog.setCanceledOnTouchOutside(false);// 点击空白是否可以取消
            }
            return eventManager;
        }
    }

    /**
     * 控件绑定事件
     */
    public void bindEvent(BaseView baseView, String type, IEvent iEvent) {
        if (PatchProxy.proxy(new Object[]{baseView, type, iEvent}, this, changeQuickRedirect, false, 2575, new Class[]{BaseView.class, String.class, IEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (type) {
            case CLICK_TYPE_CLICK:
                // A ListView gets an item-click listener that copies row values into other views;
                // any other view gets a plain click listener that runs the configured event chain.
                if (baseView.getNativeView() instanceof ListView) {
                    ((ListView) baseView.getNativeView()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 2589, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            // The rules come from the ListView's own tag, not the clicked row, so
                            // every row shares the same copyValue operations; link operations of
                            // other kinds are ignored here.
                            ComponentBean bean = getMethodHashMap().get(baseView.getNativeView().getTag());

                            for (int index = 0; index < bean.getLinkOperation().size(); index++) {
                                switch (bean.getLinkOperation().get(index).getOperation()) {
                                    case "copyValue":
                                        String componentId = bean.getLinkOperation().get(index).getLinkComponent();
                                        String childComponentId = bean.getLinkOperation().get(index).getLinkChildComponent();

                                        // The match is left in foundView rather than returned.
                                        // The clicked row is searched for linkComponent, and its
                                        // text is copied into the view registered under
                                        // linkChildComponent.
                                        findViewByTag(view, componentId);
                                        // Example: with linkComponent "name" and
                                        // linkChildComponent "target", a row TextView tagged
                                        // "name" showing "Beijing" makes the view registered as
                                        // "target" show "Beijing".
                                        if (foundView instanceof TextView) {
                                            String text = ((TextView) foundView).getText().toString();
                                            BaseView bv = findViewByTag(ViewTreeManager.getBaseViewList(), childComponentId);
                                            if (bv.getNativeView() instanceof TextView) {
                                                ((TextView) bv.getNativeView()).setText(text);
                                            }
                                        }
                                        break;
                                }
                            }
                            // Runs after every row click, closing the shared popup that a
                            // showPopupWindow link shows.
                            ViewTreeManager.getPopupWindow().dismiss();
                        }
                    });
                } else {
                    baseView.getNativeView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2590, new Class[]{View.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // The BaseView runs its own click handling first; then event()
                            // resolves the configured actions for the same view.
                            baseView.click();
                            event(view, iEvent);
                        }
                    });
                }
                break;
        }
    }

    /**
     * 事件处理
     */
    private void event(View view, IEvent iEvent) {
        // Link operations (popups, requests, checks) run first. handleEvent then runs with a null
        // response, unless a check failed or a request link calls handleEvent from its callback.
        if (PatchProxy.proxy(new Object[]{view, iEvent}, this, changeQuickRedirect, false, 2577, new Class[]{View.class, IEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without a registered component map no click does anything; only this entry point checks
        // for it.
        if (getMethodHashMap() == null) {
            return;
        }
        ComponentBean componentBean = getMethodHashMap().get(view.getTag());
        // Reset on every click because linkData only ever sets it to true; a value left from the
        // previous click would otherwise suppress this click's action.
        skipAction = false;
        linkData(view, componentBean, iEvent);

        if (!skipAction) {
            handleEvent(view, iEvent, null);
        }
    }


    /**
     * Result slot for findViewByTag(View, String), which assigns it instead of returning a value;
     * the copyValue branch reads it right after the search.
     */
    public View foundView;

    /**
     * Set by linkData when a request link will call handleEvent from its callback or when a check
     * fails, so event() skips its own immediate handleEvent call.
     */
    private boolean skipAction;

    /**
     * Depth-first search: only non-ViewGroup children are compared with the tag, nested ViewGroups
     * are entered but not compared themselves, and because the loop does not stop at a match, the
     * last matching leaf in child order ends up in foundView.
     */
    private void findViewByTag(View view, String tag) {
        if (PatchProxy.proxy(new Object[]{view, tag}, this, changeQuickRedirect, false, 2576, new Class[]{View.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = viewGroup.getChildAt(i);
                if ((child instanceof ViewGroup)) {
                    findViewByTag(child, tag);
                } else {
                    if (child.getTag().equals(tag)) {
                        foundView = child;
                    }
                }
            }
        } else {
            if (view.getTag().equals(tag)) {
                foundView = view;
            }
        }
    }


    /**
     * Bound to the main looper, so actions, popups and their listeners run on the UI thread even
     * when handleEvent is called from a network callback.
     */
    public Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * 处理事件
     */
    private void handleEvent(View view, IEvent iEvent, String response) {
        if (PatchProxy.proxy(new Object[]{view, iEvent, response}, this, changeQuickRedirect, false, 2578, new Class[]{View.class, IEvent.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ComponentBean componentBean = getMethodHashMap().get(view.getTag());
        ComponentActionBean componentAction = componentBean.getComponentAction();
        // A component without an action does nothing here, even when it has tracking data, because
        // the report call sits inside the action branch.
        TrackData trackData = getMethodHashMap().get(view.getTag()).getTrack();

        if (null != componentAction) {
            String method = componentAction.getMethod();
            Map<String, BaseEvent> eventMap = EventPool.getInstance().getEventMap();
            // An empty pool ends handling; a method name with no registered event reaches the
            // posted task with baseEvent null, which then does nothing.
            if (null == eventMap || eventMap.isEmpty()) {
                return;
            }
            BaseEvent baseEvent = eventMap.get(method);
            // Posted rather than run directly, so the BaseEvent, the report event and the callback
            // always run on the main thread, after any popup task linkData queued earlier for the
            // same click.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2591, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (null != baseEvent) {
                        baseEvent.call(context, response, trackData);
                        // The report handler is looked up when the task runs and fired with a null
                        // response only when the component carries tracking data.
                        BaseEvent reportBaseEvent = EventPool.getInstance().getEventMap().get(EventPool.REPORT_EVENT);
                        if (reportBaseEvent != null && trackData != null) {
                            reportBaseEvent.call(context, null, trackData);
                        }
                        // The caller's callback receives the event that ran, and is reached only
                        // when one did run.
                        iEvent.callBack(baseEvent);
                    }
                }
            });
        }
    }

    /**
     * 组件关联
     *
     * @param componentBean 当前的bean实体
     */
    private void linkData(View view, ComponentBean componentBean, IEvent iEvent) {
        if (PatchProxy.proxy(new Object[]{view, componentBean, iEvent}, this, changeQuickRedirect, false, 2579, new Class[]{View.class, ComponentBean.class, IEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // With no link operations, skipAction stays false, so event() runs handleEvent directly.
        List<LinkOperation> linkOperations = componentBean.getLinkOperation();
        if (null == linkOperations || linkOperations.isEmpty()) {
            return;
        }

        // Turns true at the first failed check and stays true for the rest of this loop over one
        // click's links.
        boolean checkFailed = false;
        for (int i = 0; i < linkOperations.size(); i++) {
            // Looked up by the link's target id; when the target is itself a registered component,
            // its type drives the check below, whatever this link's operation is.
            ComponentBean cBean = getMethodHashMap().get(linkOperations.get(i).getLinkComponent());
            final String message = linkOperations.get(i).getShowMessage();
            final String linkComponentString = linkOperations.get(i).getLinkComponent();
            final String operation = linkOperations.get(i).getOperation();
            final String linkChildrenString = linkOperations.get(i).getLinkChildComponent();
            final RequestBean requestBean = linkOperations.get(i).getRequest();

            // A link without a target component is skipped entirely, both its operation and its
            // check.
            if (!TextUtils.isEmpty(linkComponentString)) {
                switch (operation) {
                    case "showPopupWindow":
                        //展示popWindow
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2592, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                // The page to show is the cached layout stored under the link's
                                // target id; a missing page or a failed tree build shows nothing.
                                PageBean pageBean = ViewCache.getInstance().getViews(linkComponentString);
                                if (pageBean == null) {
                                    return;
                                }
                                LinearLayout viewLinearLayout = ViewTreeManager.getViewManager().
                                        createPageTree(context, pageBean);
                                if (viewLinearLayout == null) {
                                    return;
                                }
                                // linkChildrenString names the component that list rows are bound
                                // to; bandView hands it to the adapter of each ListView in the new
                                // tree.
                                if (linkChildrenString != null && !TextUtils.isEmpty(linkChildrenString)) {
                                    bandView(viewLinearLayout, linkChildrenString);
                                }
                                // The popup is shared through ViewTreeManager and built only when
                                // none exists yet; each showing swaps in the freshly built
                                // content.
                                PopupWindow popupWindow = ViewTreeManager.getPopupWindow();

                                if (popupWindow == null) {
                                    popupWindow = ViewTreeManager.getViewManager().createPopupWindow(context, pageBean);
                                }
                                popupWindow.setContentView(viewLinearLayout);
                                // Anchored below the clicked view.
                                popupWindow.showAsDropDown(view);
                            }
                        });
                        break;
                    case "request":
                        //请求网络
                        if (requestBean == null) {
                            return;
                        }
                        // A check that failed before this link stops the request.
                        if (checkFailed) {
                            break;
                        }
                        // Stays up until onSuccess, onError or onFinish dismisses it; getInstance
                        // turned off cancelling by back key and outside touch.
                        mLoadProgressDialog.show();
                        String baseUrl = requestBean.getHost();
                        String requestApi = requestBean.getApi();
                        String  requestWay = requestBean.getRequestWay();
                        // Placeholder values are resolved now, when the request is sent, from the
                        // current text of the referenced input views.
                        Map<String, Object> requestParams = params(requestBean.getParams());
                        ApiService.getInstance().request(requestWay, baseUrl, requestApi, requestParams, new StringCallback() {
                            @Override
                            public void onSuccess(Request httpRequest, String response) {
                                if (PatchProxy.proxy(new Object[]{httpRequest, response}, this, changeQuickRedirect, false, 2593, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                super.onSuccess(httpRequest, response);
                                mLoadProgressDialog.dismiss();
                                // The component's action runs with the response body, so the event
                                // sees the server reply.
                                handleEvent(view, iEvent, response);
                            }

                            @Override
                            public void onError(Request httpRequest, HttpException exception) {
                                if (PatchProxy.proxy(new Object[]{httpRequest, exception}, this, changeQuickRedirect, false, 2594, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                super.onError(httpRequest, exception);
                                mLoadProgressDialog.dismiss();
                                // A failed request still runs the action, with a null response, so
                                // the event must cope with no data.
                                handleEvent(view, iEvent, null);
                            }

                            @Override
                            public void onFinish() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2595, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                super.onFinish();
                                mLoadProgressDialog.dismiss();
                            }
                        });
                        // Defers the action to the callbacks above; without this, event() would
                        // also run it at once and the action would run twice.
                        skipAction = true;
                        break;
                }

                //校验条件
                if (cBean != null) {
                    // The target's BaseView comes from the registry of views keyed by tag.
                    BaseView baseView = findViewByTag(ViewTreeManager.getBaseViewList(), cBean.getTag());
                    // && binds tighter than ||, so this reads check-type OR (gsEdiText AND
                    // notEmpty). Example: type gsEdiText with hidePassword gets false from
                    // operationCheck, yet neither side holds, so the click goes on; an unchecked
                    // check box stops it.
                    if (!operationCheck(view, baseView, operation, cBean.getType(), message)
                            && ("check".equals(cBean.getType()) || "gsEdiText".equals(cBean.getType()) && "notEmpty".equals(operation))) {
                        skipAction = true;
                        checkFailed = true;
                    }
                }
            }
        }
    }


    /**
     * 根据操作逻辑检查控件是否满足对应逻辑
     */
    private boolean operationCheck(View currentView, BaseView baseView, String operation, String type, String message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{currentView, baseView, operation, type, message}, this, changeQuickRedirect, false, 2584, new Class[]{View.class, BaseView.class, String.class, String.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Returns true only when a check passes; every other path, including unknown types and
        // views of the wrong class, returns false, and only the two failing checks toast the
        // link's message.
        View view = baseView.getNativeView();
        switch (type) {
            case "check":
                if (view instanceof CheckBox) {
                    if (((CheckBox) view).isChecked()) {
                        return true;
                    } else {
                        ToastUtils.showToast(message);
                    }
                }
                break;
            case "gsEdiText":
                if (view instanceof EditText) {
                    switch (operation) {
                        case "notEmpty":
                            if (!TextUtils.isEmpty(((EditText) view).getText().toString())) {
                                return true;
                            } else {
                                ToastUtils.showToast(message);
                            }
                            break;
                        // Not a check: it installs a listener on the clicked view when that view
                        // is a CheckBox, then returns false, which the caller's condition lets
                        // through.
                        case "hidePassword":
                            if (currentView instanceof CheckBox) {
                                ((CheckBox) currentView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                        if (PatchProxy.proxy(new Object[]{compoundButton, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2597, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        // Checked masks the text as a password; unchecked keeps
                                        // the text class but shows the characters.
                                        if (isChecked) {
                                            ((EditText) view).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                        } else {
                                            ((EditText) view).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                                        }
                                    }
                                });
                            }
                            break;
                    }
                }
                break;
        }
        return false;
    }

    /**
     * 参数处理
     */
    private Map<String, Object> params(Map<String, Object> params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 2580, new Class[]{Map.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        // Always returns a fresh map; an absent or empty input gives an empty one.
        Map<String, Object> rParams = new HashMap<>();
        if (params == null || params.isEmpty()) {
            return rParams;
        }

        for (Map.Entry entry : params.entrySet()) {
            Object obj = entry.getValue();
            // Only String values are copied; values of any other type are dropped from the
            // request.
            if (obj instanceof String) {
                String temp = (String) obj;
                // A value containing "<" refers to an input field: every "<" and ">" is removed
                // and the rest is the view tag, so "<phone>" reads the EditText tagged "phone". If
                // that view is missing or not an EditText, the key is left out.
                if (temp.contains("<")) {
                    temp = temp.replace("<", "");
                    String tag = temp.replace(">", "");
                    BaseView baseView = findViewByTag(ViewTreeManager.getBaseViewList(), tag);
                    if (baseView != null && baseView.getNativeView() instanceof EditText) {
                        String text = ((EditText) baseView.getNativeView()).getText().toString();
                        rParams.put((String) entry.getKey(), text);
                    }
                } else {
                    rParams.put((String) entry.getKey(), entry.getValue());
                }
            }
        }
        return rParams;
    }


    /**
     * 绑定控件
     */
    public void bandView(View ll, String linkChildComponent) {
        if (PatchProxy.proxy(new Object[]{ll, linkChildComponent}, this, changeQuickRedirect, false, 2582, new Class[]{View.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (ll == null) {
            return;
        }
        // Descends only through LinearLayout children; other container types are not entered, and
        // each ListView met is given data through setListView.
        if (ll instanceof ViewGroup) {
            for (int b = 0; b < ((ViewGroup) ll).getChildCount(); b++) {
                View component = ((ViewGroup) ll).getChildAt(b);
                if (component instanceof LinearLayout) {
                    bandView(((ViewGroup) ll).getChildAt(b), linkChildComponent);
                } else if (component instanceof ListView) {
                    setListView((ListView) component, linkChildComponent, context);
                }
            }
        }
    }

    /**
     * 绑定ListView
     */
    public void setListView(ListView component, String linkChildComponent, Context context) {
        if (PatchProxy.proxy(new Object[]{component, linkChildComponent, context}, this, changeQuickRedirect, false, 2583, new Class[]{ListView.class, String.class, Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The list's data comes from its own component bean: the first sourceData entry whose
        // linkComponent equals the list's tag.
        ComponentBean componentBean = getMethodHashMap().get(component.getTag());

        List<Map<String, String>> data = new ArrayList<>();
        if (componentBean.getSourceData() == null) {
            return;
        }
        for (int d = 0; d < componentBean.getSourceData().size(); d++) {
            if (componentBean.getSourceData().get(d).getLinkComponent().equals((String) component.getTag())) {
                // A single linkData map becomes one row; otherwise every map in linkDataList
                // becomes a row.
                if (componentBean.getSourceData().get(d).getLinkData() != null) {
                    data.add(componentBean.getSourceData().get(d).getLinkData());
                } else {
                    data.addAll(componentBean.getSourceData().get(d).getLinkDataList());
                }
                break;
            }
        }
        // When no entry matches, the adapter is set with an empty list.
        component.setAdapter(new ListViewAdapter(context, data, linkChildComponent));
    }

    private BaseView findViewByTag(Map<String, BaseView> viewMap, String tag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewMap, tag}, this, changeQuickRedirect, false, 2581, new Class[]{Map.class, String.class}, BaseView.class);
        if (result.isSupported) {
            return (BaseView) result.result;
        }
        // A null or empty registry or an empty tag gives null; otherwise a plain lookup by tag,
        // which may also give null.
        if (viewMap == null || viewMap != null && viewMap.isEmpty()) {
            return null;
        }
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        return viewMap.get(tag);
    }

    /**
     * Looked up with a native view's getTag() throughout this class, so its keys are the view
     * tags.
     */
    public HashMap<String, ComponentBean> getMethodHashMap() {
        return methodHashMap;
    }

    /**
     * Replaces the whole map; each click reads whichever map is current at that moment.
     */
    public void setMethodHashMap(HashMap<String, ComponentBean> methodHashMap) {
        this.methodHashMap = methodHashMap;
    }

}
