package com.base.router.facade.service;

/**
 * The service an injector asks for to read objects from the extras; the route table provides none.
 */
public interface SerializationService {
}
