/*
 * Copies the launching intent's extras into the public fields of an ArchiveManagerActivity,
 * keeping each field's current value as the fallback when its key is absent. It also fetches a
 * SerializationService from the Router before touching the target.
 */
package com.bilibili.game.sdk.gscloudstorage.archive;

import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;

public class ArchiveManagerActivity$$Router$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = Router.getInstance().navigation(SerializationService.class);
    ArchiveManagerActivity substitute = (ArchiveManagerActivity)target;
    // When the extras Bundle is null the field keeps its value; otherwise getString falls back to
    // it when the key is missing.
    substitute.localFilePath = substitute.getIntent().getExtras() == null ? substitute.localFilePath : substitute.getIntent().getExtras().getString("localFilePath", substitute.localFilePath);
    substitute.localArchiveDesc = substitute.getIntent().getExtras() == null ? substitute.localArchiveDesc : substitute.getIntent().getExtras().getString("localArchiveDesc", substitute.localArchiveDesc);
    // getLongExtra needs no null check because it returns the supplied default when there are no
    // extras.
    substitute.localArchiveTime = substitute.getIntent().getLongExtra("localArchiveTime", substitute.localArchiveTime);
  }
}
