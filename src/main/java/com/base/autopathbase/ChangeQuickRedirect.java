package com.base.autopathbase;

/**
 * A hot-fix patch for one class. A patch class implements it and is stored in the patched class's
 * static {@code changeQuickRedirect} field; {@code PatchProxy.proxy(...)} then asks it, at the top of
 * each instrumented method, whether it takes over that method.
 *
 * <p>{@code methodKey} is "<method number>:<static flag>" (method numbers are unique in the tree); {@code args} are the method's
 * arguments, followed by {@code this} for an instance method.
 */
public interface ChangeQuickRedirect {

    boolean isSupport(String methodKey, Object[] args);

    Object accessDispatch(String methodKey, Object[] args);
}
