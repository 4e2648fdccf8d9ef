/*
 * Copies string extras from a WebContainerActivity's launch intent into its protected fields.
 * inject casts its target to WebContainerActivity, so any other object throws ClassCastException,
 * and it reads getIntent(), so it needs the activity's intent in place.
 * WebContainerActivity.onCreate calls Router.getInstance().inject(this) before it reads any of
 * these fields.
 */
package com.calvalio.webcontainer.outer;

import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;

public class WebContainerActivity$$Router$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = Router.getInstance().navigation(SerializationService.class);
        WebContainerActivity substitute = (WebContainerActivity)target;
        // Every line follows one pattern: with no extras Bundle the field keeps its value, and
        // getString's default argument keeps it when the key is absent, so an initializer such as
        // windowSize's default survives a launch that omits "web_size".
        substitute.url = substitute.getIntent().getExtras() == null ? substitute.url : substitute.getIntent().getExtras().getString("url", substitute.url);
        substitute.route = substitute.getIntent().getExtras() == null?substitute.route:substitute.getIntent().getExtras().getString("route", substitute.route);
        substitute.showCloseBtn = substitute.getIntent().getExtras() == null?substitute.showCloseBtn:substitute.getIntent().getExtras().getString("enable_close", substitute.showCloseBtn);
        substitute.windowSize = substitute.getIntent().getExtras() == null ? substitute.windowSize : substitute.getIntent().getExtras().getString("web_size", substitute.windowSize);
        substitute.auto_params = substitute.getIntent().getExtras() == null ? substitute.auto_params : substitute.getIntent().getExtras().getString("auto_params", substitute.auto_params);
        substitute.container_width = substitute.getIntent().getExtras() == null ? substitute.container_width : substitute.getIntent().getExtras().getString("container_width", substitute.container_width);
        substitute.container_height = substitute.getIntent().getExtras() == null ? substitute.container_height : substitute.getIntent().getExtras().getString("container_height", substitute.container_height);
        substitute.matchingWhiteUrl = substitute.getIntent().getExtras() == null ? substitute.matchingWhiteUrl : substitute.getIntent().getExtras().getString("container_matching_url", substitute.matchingWhiteUrl);
        // Nothing in WebContainer.open puts this key, so when launched that way the field stays at
        // its current value.
        substitute.urlWithExtraParams = substitute.getIntent().getExtras() == null ? substitute.urlWithExtraParams : substitute.getIntent().getExtras().getString("container_url_extra_object", substitute.urlWithExtraParams);

        //Autowired 业务信息注入
        substitute.deviceInfo = substitute.getIntent().getExtras() == null ? substitute.deviceInfo : substitute.getIntent().getExtras().getString("web_business_device_info", substitute.deviceInfo);
        // These three strings reach BridgeHandlerController.registerBusinessHandler in onCreate;
        // WebContainer.open sends empty strings for them rather than leaving them out.
        substitute.gameInfo = substitute.getIntent().getExtras() == null ? substitute.gameInfo : substitute.getIntent().getExtras().getString("web_business_game_info", substitute.gameInfo);
        substitute.userInfo = substitute.getIntent().getExtras() == null ? substitute.userInfo : substitute.getIntent().getExtras().getString("web_business_user_info", substitute.userInfo);
    }
}
