package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.unitvpro.ConfigResponse;
import com.unitvpro.SecurityUtils;
import com.unitvpro.UnitVApp;

import java.util.List;
import java.util.Locale;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class ApiResponseHandler implements CallbackListener {
    public final int mode;
    public final Context context;
    public final ResultHandler callback;
    public final ApiRepository repo;

    public ApiResponseHandler(Context context, ResultHandler handler2, ApiRepository apiRepository) {
        this.mode = 1;
        this.context = context;
        this.callback = handler2;
        this.repo = apiRepository;
    }

    public ApiResponseHandler(ApiRepository apiRepository, Context context, ResultHandler handler2, int i) {
        this.mode = i;
        this.repo = apiRepository;
        this.context = context;
        this.callback = handler2;
    }

    @Override
    public final void onFailure(HttpCall httpCall, Throwable th) {
        switch (this.mode) {
            case 0:
                this.callback.onResult(null);
                break;
            case 1:
                th.getMessage();
                if (AppConfig.supportWhatsapp == null) {
                    AppConfig.supportWhatsapp = this.context.getSharedPreferences("XTREAM_PREFS", 0).getString("SUPPORT_WHATSAPP", null);
                }
                this.callback.onResult(null);
                break;
            case 2:
                this.callback.onResult(null);
                break;
            default:
                ResultHandler handler2 = this.callback;
                if (handler2 != null) {
                    handler2.onResult(null);
                }
                break;
        }
    }

    @Override
    public final void onResponse(HttpCall httpCall, HttpResponse response) {
        String empty = "";
        String errorText = null;
        switch (this.mode) {
            case 0: {
                RawHttpResponse raw = response.raw;
                if (!raw.isSuccessful()) {
                    try {
                        ErrorBody errorBody = response.errorBody;
                        if (errorBody != null) {
                            errorText = errorBody.string();
                        }
                    } catch (Exception e) {
                        // an unreadable error body is treated as absent
                    }
                    if (errorText != null) {
                        ApiRepository.reportError(this.repo, this.context, raw.code, ApiRepository.parseErrorMessage(this.repo, errorText));
                    }
                }
                this.callback.onResult(response.body);
                return;
            }
            case 1: {
                ResultHandler handler2 = this.callback;
                ApiRepository apiRepository = this.repo;
                Context context = this.context;
                RawHttpResponse raw = response.raw;
                int code = raw.code;
                if (raw.isSuccessful()) {
                    ConfigResponse config = (ConfigResponse) response.body;
                    if (config != null && config.getDns() != null) {
                        List dns = config.getDns();
                        DnsManager dnsManager = apiRepository.dnsManager;
                        dnsManager.dnsList = dns;
                        String currentDns = dnsManager.currentDns;
                        if (currentDns == null || !dns.contains(currentDns)) {
                            dnsManager.currentDns = (String) CollectionsKt.firstOrNull(dnsManager.dnsList);
                            dnsManager.prefs.edit().putString("CURRENT_DNS", dnsManager.currentDns).apply();
                        }
                        String messageGlobal = config.getMessageGlobal();
                        String globalMessage;
                        if (messageGlobal == null || (globalMessage = StringsKt.trim(messageGlobal).toString()) == null
                                || globalMessage.length() <= 0) {
                            globalMessage = null;
                        }
                        AppConfig.globalMessage = globalMessage;
                        String supportWhatsapp = config.getSupport_whatsapp();
                        String whatsapp;
                        if (supportWhatsapp == null || (whatsapp = StringsKt.trim(supportWhatsapp).toString()) == null
                                || whatsapp.length() <= 0) {
                            whatsapp = "5500000000000";
                        }
                        if (whatsapp != null) {
                            AppConfig.supportWhatsapp = whatsapp;
                            context.getSharedPreferences("XTREAM_PREFS", 0).edit().putString("SUPPORT_WHATSAPP", whatsapp)
                                    .commit();
                        } else if (AppConfig.supportWhatsapp == null) {
                            AppConfig.supportWhatsapp = context.getSharedPreferences("XTREAM_PREFS", 0).getString("SUPPORT_WHATSAPP", null);
                        }
                        config.getEvents_url();
                        config.getNews_banner_url();
                        AppConfig.footballApiKey = config.getFootball_api_key();
                        AppConfig.footballSource = config.getFootball_source();
                        AppConfig.mobileDownloadUrl = config.getMobile_download_url();
                        handler2.onResult(config);
                    } else {
                        if (AppConfig.supportWhatsapp == null) {
                            AppConfig.supportWhatsapp = context.getSharedPreferences("XTREAM_PREFS", 0).getString("SUPPORT_WHATSAPP", null);
                        }
                        handler2.onResult(null);
                    }
                } else {
                    String bodyText;
                    try {
                        ErrorBody errorBody = response.errorBody;
                        if (errorBody != null) {
                            bodyText = errorBody.string();
                        } else {
                            bodyText = null;
                        }
                    } catch (Exception e) {
                        bodyText = null;
                    }
                    if (!ApiRepository.reportError(apiRepository, context, code, ApiRepository.parseErrorMessage(apiRepository, bodyText != null ? bodyText : empty)) && code == 403) {
                        ApiRepository.reportError(apiRepository, context, 403, "domain_blocked");
                    }
                    if (AppConfig.supportWhatsapp == null) {
                        AppConfig.supportWhatsapp = context.getSharedPreferences("XTREAM_PREFS", 0).getString("SUPPORT_WHATSAPP", null);
                    }
                    handler2.onResult(null);
                }
                return;
            }
            case 2: {
                RawHttpResponse raw = response.raw;
                if (!raw.isSuccessful()) {
                    try {
                        ErrorBody errorBody = response.errorBody;
                        if (errorBody != null) {
                            errorText = errorBody.string();
                        }
                    } catch (Exception e) {
                        // an unreadable error body is treated as absent
                    }
                    if (errorText != null) {
                        ApiRepository.reportError(this.repo, this.context, raw.code, ApiRepository.parseErrorMessage(this.repo, errorText));
                    }
                }
                this.callback.onResult(response.body);
                return;
            }
            default: {
                DomainStatus status = (DomainStatus) response.body;
                String bodyText;
                try {
                    ErrorBody errorBody = response.errorBody;
                    if (errorBody != null) {
                        bodyText = errorBody.string();
                    } else {
                        bodyText = null;
                    }
                } catch (Exception e) {
                    bodyText = null;
                }
                String message = ApiRepository.parseErrorMessage(this.repo, bodyText != null ? bodyText : empty);
                SecurityUtils security = SecurityUtils.INSTANCE;
                String blockedStatus = security.decodeString("");
                String blockedMarker = security.decodeString("");
                if (response.raw.code != 403 && !Checks.areEqual(status != null ? status.status : null, blockedStatus)) {
                    Locale locale = Locale.ROOT;
                    String lowerMessage = message.toLowerCase(locale);
                    if (!TextHelpers.contains(lowerMessage, blockedStatus, false)) {
                        String lowerMessage2 = message.toLowerCase(locale);
                        if (!TextHelpers.contains(lowerMessage2, blockedMarker, false)) {
                            ResultHandler handler2 = this.callback;
                            if (handler2 != null) {
                                handler2.onResult(status);
                            }
                            return;
                        }
                    }
                }
                // The domain is blocked: mark it, stop the app's scheduled work and tell the user
                UnitVApp.statusCode = 56909;
                security.setBlocked(this.context, true);
                UnitVApp app = AppHolder.getApp();
                Handler appHandler = app.handler;
                if (appHandler != null) {
                    appHandler.removeCallbacks(app.scheduledTask);
                }
                app.handler = null;
                String blockMessage;
                if (status != null) {
                    blockMessage = status.message;
                } else {
                    blockMessage = "Domain/panel blocked by the master administrator.";
                }
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new BlockedMessageTask(this.context, blockMessage));
                ResultHandler handler2 = this.callback;
                if (handler2 != null) {
                    handler2.onResult(new DomainStatus(blockedStatus, blockMessage));
                }
                return;
            }
        }
    }
}
