/*
 * Fills in the dependencies of a CommonWebRouteTarget when the router injects it. inject looks up
 * the serialization service and resolves the "/common/web" route into a RouteProcessService, which
 * it stores on the target. A target of any other type fails the cast.
 */
package com.base.gsc_agreement_library.base;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.cobbler.patch.PatchProxy;

import unnamed.CommonWebRouteTarget;

public class CompatibleFormerJSBridge$$Router$$Autowired implements ISyringe {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    public SerializationService serializationService;

    @Override
    public void inject(Object target) {
        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 2263, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Kept on this injector; only routeProcessService is set on the target.
        serializationService = Router.getInstance().navigation(SerializationService.class);
        CommonWebRouteTarget substitute = (CommonWebRouteTarget) target;
        substitute.routeProcessService = (RouteProcessService) Router.getInstance().build("/common/web").navigation();
    }
}
