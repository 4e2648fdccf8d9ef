package com.base.router.facade.template;

/**
 * Fills a target's fields from its launch extras; one per target class, named
 * {@code <target class>$$Router$$Autowired}.
 */
public interface ISyringe {

    void inject(Object target);
}
