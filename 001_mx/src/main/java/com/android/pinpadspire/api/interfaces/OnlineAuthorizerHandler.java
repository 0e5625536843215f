package com.android.pinpadspire.api.interfaces;

import com.android.pinpadspire.api.SpirePinPadProvider;

import java.util.Map;

/**
 * Asks the host to authorize the card the pinpad read; the answer goes back to the pinpad through
 * {@link SpirePinPadProvider#executeCommand(int, Map)} with the command id found under
 * "AUTHORIZER_RESPONSE_MESSAGE".
 */
public interface OnlineAuthorizerHandler {

    boolean invokeAuthorizer(SpirePinPadProvider spirePinPadProvider, Map<String, String> spireParams);
}
