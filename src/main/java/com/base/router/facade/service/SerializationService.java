package com.base.router.facade.service;

import com.base.router.facade.template.IProvider;

/** Turns objects passed between pages into text and back; the injectors ask for it by type. */
public interface SerializationService extends IProvider {
}
