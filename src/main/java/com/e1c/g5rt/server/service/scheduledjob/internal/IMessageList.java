/*
 * Localized message templates for scheduled job failures. Each method takes the application id as
 * the text for the quoted {0} placeholder in its template. The templates cover storage
 * initialization, conversion, update and deletion; service initialization and stop; a missing
 * application; and enabling job processing.
 */
package com.e1c.g5rt.server.service.scheduledjob.internal;

import com.e1c.g5.i18n.Localizable;
import com.e1c.g5.i18n.LocalizableFactory;
import com.e1c.g5.i18n.RuString;

/**
 * Translations for the {@code com.e1c.g5rt.server.service.scheduledjob} package
 */
@Localizable
public interface IMessageList {
    /**
     * Shared instance built by LocalizableFactory from this annotated interface; callers use
     * IMessageList.Messages rather than implementing the interface themselves.
     */
    IMessageList Messages = LocalizableFactory.create(IMessageList.class);

    @RuString("Не удалось инициализировать хранилище запланированных заданий для приложения \"{0}\".")
    String failedToInitializeStorage(String applicationId);

    @RuString("Не удалось инициализировать сервис запланированных заданий для приложения \"{0}\".")
    String failedToInitializeService(String applicationId);

    @RuString("Не удалось остановить сервис запланированных заданий для приложения \"{0}\".")
    String failedToStopService(String applicationId);

    @RuString("Не удалось конвертировать хранилище запланированных заданий для приложения \"{0}\".")
    String failedToConvertStorage(String applicationId);

    @RuString("Не удалось обновить хранилище запланированных заданий для приложения \"{0}\".")
    String failedToUpdateStorage(String applicationId);

    @RuString("Сбой запуска обработки запланированных заданий для приложения \"{0}\". Приложение не найдено.")
    String failedApplicationNotFound(String applicationId);

    @RuString("Не удалось запустить обработку запланированных заданий для приложения \"{0}\".")
    String failedToEnableJobsProcessing(String applicationId);

    @RuString("Не удалось удалить хранилище запланированных заданий для приложения \"{0}\".")
    String failedToDeleteStorage(String applicationId);
}
