/*
 * Lets the user configure the watch face from the watch. Once the GoogleApiClient connects, it
 * fetches the stored config DataMap, fills in any missing keys with defaults, writes the map back,
 * and reflects it in the radio buttons and the static old*Color fields. Radio button clicks and
 * color picker results each write one key through
 * DigitalWatchFaceUtil.overwriteKeysInConfigDataMap, and they also set the matching static fields
 * on AnalogWatchFaceService directly. The premium, rate and permission buttons each start a
 * background thread that looks up reachable nodes with a capability, picks one node, and sends it
 * a message with no payload on that button's path. The client is built in onCreate, connected in
 * onStart and disconnected in onStop; the send methods check isConnected and send nothing when it
 * is false.
 */
package com.belrelia.pulseglowwatchface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.BoxInsetLayout;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.widget.RadioButton;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.CapabilityApi;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.util.Set;

public class DigitalWatchFaceWearableConfigActivity extends Activity {
    private static final String TAG = "DigitalWatchFaceConfig";

    /**
     * One message path per button: premium, rate and permission.
     */
    private static final String PREMIUM_PATH = "/hello-wear-4";
    private static final String RATE_PATH = "/hello-wear-8";
    private static final String PERMISSION_PATH = "/hello-wear-9";
    /**
     * Capability name used by all three setup*MessageNode methods; only nodes that advertise it
     * and are reachable (FILTER_REACHABLE) can receive the premium, rate or permission messages.
     */
    private static final String VOICE_TRANSCRIPTION_CAPABILITY_NAME = "voice_transcription";

    /**
     * Static so the last known colors outlive a single activity instance within the process. They
     * start from the service's init values, are overwritten by set*Color when the stored config
     * loads, and by onActivityResult after a pick. button1, button2, button3 and button5 hand them
     * to the picker as its starting color.
     */
    public static int oldTicksColor = AnalogWatchFaceService.ticksColorInit;
    public static int oldHandsColor = AnalogWatchFaceService.handsColorInit;
    public static int oldTextColor = AnalogWatchFaceService.textColorInit;
    public static int oldSecondColor = AnalogWatchFaceService.secondColorInit;
    /**
     * Request codes passed to startActivityForResult so that onActivityResult can tell which
     * picker returned; REQUEST_ALL_COLOR applies one color to all four color keys at once.
     */
    public static final int REQUEST_TICKS_COLOR = 1000;
    public static final int REQUEST_HANDS_COLOR = 1001;
    public static final int REQUEST_TEXT_COLOR = 1002;
    public static final int REQUEST_ALL_COLOR = 1003;
    public static final int REQUEST_SECOND_COLOR = 1004;

    /**
     * Built in onCreate but usable only after connect() in onStart completes; onConnected is what
     * loads the stored config.
     */
    private GoogleApiClient mGoogleApiClient;


    Node mNode;
    int counter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_digital_config);

        counter = 0;
        final BoxInsetLayout boxInsetLayout = findViewById(R.id.content);

        // On non-round screens only the start padding is replaced with content_padding_start,
        // keeping top, end and bottom; round screens keep their padding. Returning
        // view.onApplyWindowInsets passes the insets on to the view's normal handling.
        boxInsetLayout
                .setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                        if (!windowInsets.isRound()) {
                            view.setPaddingRelative(
                                    getResources().getDimensionPixelSize(R.dimen.content_padding_start),
                                    view.getPaddingTop(),
                                    view.getPaddingEnd(),
                                    view.getPaddingBottom());
                        }
                        return view.onApplyWindowInsets(windowInsets);
                    }
                });
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override  // GoogleApiClient.ConnectionCallbacks
                    public void onConnected(Bundle connectionHint) {
                        // Runs on every successful connection, and since onStart reconnects, the
                        // UI and old*Color fields are re-read from the stored config each time the
                        // activity returns to the foreground.
                        updateConfigDataItemAndUiOnStartup();
                        Log.d(TAG, "onConnected: " + connectionHint);
                    }

                    @Override  // GoogleApiClient.ConnectionCallbacks
                    public void onConnectionSuspended(int cause) {
                        Log.d(TAG, "onConnectionSuspended: " + cause);
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override  // GoogleApiClient.OnConnectionFailedListener
                    public void onConnectionFailed(ConnectionResult result) {
                        Log.d(TAG, "onConnectionFailed: " + result);
                    }
                })
                .addApi(Wearable.API)
                .build();
    }


    private void updateConfigDataItemAndUiOnStartup() {
        // The fetch is asynchronous, so all work happens in the callback. The defaults are filled
        // before putConfigDataItem so the stored item ends up holding every key, and the UI update
        // comes last so both toggle keys and all four color keys are present when it runs.
        DigitalWatchFaceUtil.fetchConfigDataMap(mGoogleApiClient,
                new DigitalWatchFaceUtil.FetchConfigDataMapCallback() {
                    @Override
                    public void onConfigDataMapFetched(DataMap startupConfig) {
                        // If the DataItem hasn't been created yet or some keys are missing,
                        // use the default values.
                        setDefaultValuesForMissingConfigKeys(startupConfig);
                        DigitalWatchFaceUtil.putConfigDataItem(mGoogleApiClient, startupConfig);

                        updateUiForConfigDataMap(startupConfig);
                    }
                }
        );
    }


    /**
     * Example: a stored map holding only TICKS_COLOR keeps that value and gains LEFT_TOGGLE =
     * list_day, RIGHT_TOGGLE = list_date, and HANDS_COLOR, SECOND_COLOR and TEXT_COLOR from the
     * AnalogWatchFaceService init values.
     */
    private void setDefaultValuesForMissingConfigKeys(DataMap config) {
        addStringKeyIfMissing(config, "LEFT_TOGGLE",
                getResources().getString(R.string.list_day));
        addStringKeyIfMissing(config, "RIGHT_TOGGLE",
                getResources().getString(R.string.list_date));
        addIntKeyIfMissing(config, "TICKS_COLOR", AnalogWatchFaceService.ticksColorInit);
        addIntKeyIfMissing(config, "HANDS_COLOR", AnalogWatchFaceService.handsColorInit);
        addIntKeyIfMissing(config, "SECOND_COLOR", AnalogWatchFaceService.secondColorInit);
        addIntKeyIfMissing(config, "TEXT_COLOR", AnalogWatchFaceService.textColorInit);
    }

    /**
     * Each add*KeyIfMissing method writes only when the key is absent, so values the user
     * already stored are never replaced by defaults.
     */
    private void addBooleanKeyIfMissing(DataMap config, String key, boolean value) {
        if (!config.containsKey(key)) {
            config.putBoolean(key, value);
        }
    }

    private void addStringKeyIfMissing(DataMap config, String key, String value) {
        if (!config.containsKey(key)) {
            config.putString(key, value);
        }
    }

    private void addIntKeyIfMissing(DataMap config, String key, int value) {
        if (!config.containsKey(key)) {
            config.putInt(key, value);
        }
    }

    private void addLongKeyIfMissing(DataMap config, String key, long value) {
        if (!config.containsKey(key)) {
            config.putLong(key, value);
        }
    }

    /**
     * Dispatches each key in the map to its UI updater; keys other than the two toggles and four
     * colors match no branch and are passed over without effect.
     */
    private void updateUiForConfigDataMap(final DataMap config) {
        // Set all the values on the toggle.
        for (String configKey : config.keySet()) {

            Log.d(null, "KEYLIST: " + configKey);
            if (!config.containsKey(configKey)) {
                continue;
            }

            if (configKey == null) continue;
            if (configKey.equals("LEFT_TOGGLE")) {
                updateUiForLeftToggle(configKey, config.getString(configKey));
                continue;
            }

            if (configKey.equals("RIGHT_TOGGLE")) {
                updateUiForRightToggle(configKey, config.getString(configKey));
                continue;
            }

            if (configKey.equals("TICKS_COLOR") ||
                    configKey.equals("HANDS_COLOR") ||
                    configKey.equals("TEXT_COLOR") ||
                    configKey.equals("SECOND_COLOR")) {
                // getInt assumes these keys were stored as ints, as addIntKeyIfMissing and
                // updateColorDataItem do.
                updateUiForColorKey(configKey, config.getInt(configKey));
                continue;
            }
        }
    }


    /**
     * Returns true when the key was LEFT_TOGGLE and the radio group was updated, false otherwise;
     * updateUiForConfigDataMap only calls it with that key.
     */
    private boolean updateUiForLeftToggle(String configKey, String value) {
        if (configKey.equals("LEFT_TOGGLE")) {
            setLeftToggle(value);
            Log.w(null, "setting LEFT_TOGGLE: " + value);
        } else {
            Log.w(null, "Ignoring unknown config key: " + configKey);
            return false;
        }
        return true;
    }

    private boolean updateUiForRightToggle(String configKey, String value) {
        if (configKey.equals("RIGHT_TOGGLE")) {
            setRightToggle(value);
            Log.w(null, "setting LEFT_TOGGLE: " + value);
        } else {
            Log.w(null, "Ignoring unknown config key: " + configKey);
            return false;
        }
        return true;
    }

    /**
     * Colors have no view here: applying one only records it in the matching old*Color field, so
     * its effect is the starting color the next picker opens with.
     */
    private boolean updateUiForColorKey(String configKey, int color) {
        if (configKey.equals("TICKS_COLOR")) {
            setTicksColor(color);

            Log.w(null, "setting HOUR_TOGGLE: " + color);
        } else if(configKey.equals("HANDS_COLOR")) {
            setHandsColor(color);

            Log.w(null, "setting HOUR_TOGGLE: " + color);
        } else if(configKey.equals("TEXT_COLOR")) {
            setTextColor(color);

            Log.w(null, "setting HOUR_TOGGLE: " + color);
        } else if(configKey.equals("SECOND_COLOR")) {
            setSecondColor(color);

            Log.w(null, "setting HOUR_TOGGLE: " + color);
        } else {
            Log.w(null, "Ignoring unknown config key: " + configKey);
            return false;
        }
        return true;
    }

    /**
     * All three buttons are unchecked first so that exactly one ends up checked. A value matching
     * none of the three strings selects the first button, which is the day option and the
     * LEFT_TOGGLE default. value must be non-null since value.equals is called on it.
     */
    private void setLeftToggle(String value) {


        ((RadioButton)findViewById(R.id.radioleftone)).setChecked(false);
        ((RadioButton)findViewById(R.id.radiolefttwo)).setChecked(false);
        ((RadioButton)findViewById(R.id.radioleftthree)).setChecked(false);

        if (value.equals( getResources().getString(R.string.list_day))) {
            ((RadioButton)findViewById(R.id.radioleftone)).setChecked(true);
        } else if (value.equals(getResources().getString(R.string.list_date))) {
            ((RadioButton)findViewById(R.id.radiolefttwo)).setChecked(true);
        } else if (value.equals(getResources().getString(R.string.list_wear_battery))) {
            ((RadioButton)findViewById(R.id.radioleftthree)).setChecked(true);

        } else {
            ((RadioButton)findViewById(R.id.radioleftone)).setChecked(true);
        }
    }

    /**
     * Same matching as setLeftToggle, but an unmatched value falls back to the second button, the
     * date option, which is also the default RIGHT_TOGGLE value.
     */
    private void setRightToggle(String value) {


        ((RadioButton)findViewById(R.id.radiorightone)).setChecked(false);
        ((RadioButton)findViewById(R.id.radiorighttwo)).setChecked(false);
        ((RadioButton)findViewById(R.id.radiorightthree)).setChecked(false);

        if (value.equals( getResources().getString(R.string.list_day))) {
            ((RadioButton)findViewById(R.id.radiorightone)).setChecked(true);
        } else if (value.equals(getResources().getString(R.string.list_date))) {
            ((RadioButton)findViewById(R.id.radiorighttwo)).setChecked(true);
        } else if (value.equals(getResources().getString(R.string.list_wear_battery))) {
            ((RadioButton)findViewById(R.id.radiorightthree)).setChecked(true);

        } else {
            ((RadioButton)findViewById(R.id.radiorighttwo)).setChecked(true);
        }


    }

    /**
     * set*Color methods only update the static old*Color fields; the running service's colors are
     * set elsewhere, in onActivityResult.
     */
    private void setTicksColor(int color) {
        oldTicksColor = color;
    }

    private void setHandsColor(int color) {
        oldHandsColor = color;
    }

    private void setTextColor(int color) {
        oldTextColor = color;
    }

    private void setSecondColor(int color) {
        oldSecondColor = color;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // connect() returns at once; the connection result arrives later through onConnected or
        // onConnectionFailed.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        // Disconnects only if still connected; resolvePremiumNodes may already have disconnected
        // the client.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }


    /**
     * A new thread object is created per click in buttonPremium, since a Thread can be started
     * only once.
     */
    public class SendPremiumMessageThread extends Thread {
        @Override
        public void run() {
            // Retrieve the connected devices (nodes)
            setupPremiumMessageNode();
        }
    }


    public class SendRateMessageThread extends Thread {
        @Override
        public void run() {
            // Retrieve the connected devices (nodes)
            setupRateMessageNode();
        }
    }


    public class SendPermissionMessageThread extends Thread {
        @Override
        public void run() {
            // Retrieve the connected devices (nodes)
            setupPermissionMessageNode();
        }
    }


    /**
     * Unlike setupPremiumMessageNode, this sends the premium message to every connected node
     * instead of one picked node. With no connected nodes it disconnects the client, which is why
     * onStop checks isConnected before disconnecting.
     */
    private void resolvePremiumNodes() {

        Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).setResultCallback(new ResultCallback<NodeApi.GetConnectedNodesResult>() {
            @Override
            public void onResult(NodeApi.GetConnectedNodesResult nodes) {
                for (Node node : nodes.getNodes()) {

                    sendPremiumMessage(node);



                }

                if (nodes.getNodes().size() == 0) {
                    Log.d("COLOR", counter + "SIZE ZERO");
                    mGoogleApiClient.disconnect();
                }
            }
        });
    }


    /**
     * Sends PREMIUM_PATH with a null payload, so the path alone carries the meaning. The message
     * is skipped when node is null (for example an empty capability node set) or the client is not
     * connected; a failed send is only logged with its status code.
     */
    private void sendPremiumMessage(Node node) {

        if (node != null &&
                mGoogleApiClient != null &&
                mGoogleApiClient.isConnected()) {


            Wearable.MessageApi.sendMessage(mGoogleApiClient, node.getId(), PREMIUM_PATH, null)
                    .setResultCallback(
                            new ResultCallback<MessageApi.SendMessageResult>() {
                                @Override
                                public void onResult(MessageApi.SendMessageResult sendMessageResult) {
                                    if (!sendMessageResult.getStatus().isSuccess()) {
                                        Log.e("TAG", "Failed to send message with status code: "
                                                + sendMessageResult.getStatus().getStatusCode());
                                    }
                                }
                            }
                    );
        }
    }


    private void setupPremiumMessageNode() {

        // await() blocks the calling thread until the capability lookup finishes. This is why
        // the setup*MessageNode methods run only on the Send*MessageThread threads started by the
        // buttons and never on the UI thread.
        CapabilityApi.GetCapabilityResult result =
                Wearable.CapabilityApi.getCapability(
                        mGoogleApiClient, VOICE_TRANSCRIPTION_CAPABILITY_NAME,
                        CapabilityApi.FILTER_REACHABLE).await();
        // A null capability means nothing is sent and no error is reported.
        if (result.getCapability() != null) {
            sendPremiumMessageToBestNode(result.getCapability());
        }

    }

    /**
     * pickBestNode returns null for an empty node set, and sendPremiumMessage then sends nothing.
     */
    private void sendPremiumMessageToBestNode(CapabilityInfo capabilityInfo) {
        Set<Node> connectedNodes = capabilityInfo.getNodes();
        sendPremiumMessage(pickBestNode(connectedNodes));
    }


    /**
     * Same as sendPremiumMessage but sends on RATE_PATH.
     */
    private void sendRateMessage(Node node) {

        if (node != null &&
                mGoogleApiClient != null &&
                mGoogleApiClient.isConnected()) {


            Wearable.MessageApi.sendMessage(mGoogleApiClient, node.getId(), RATE_PATH, null)
                    .setResultCallback(
                            new ResultCallback<MessageApi.SendMessageResult>() {
                                @Override
                                public void onResult(MessageApi.SendMessageResult sendMessageResult) {
                                    if (!sendMessageResult.getStatus().isSuccess()) {
                                        Log.e("TAG", "Failed to send message with status code: "
                                                + sendMessageResult.getStatus().getStatusCode());
                                    }
                                }
                            }
                    );
        }
    }


    /**
     * Same blocking capability lookup as setupPremiumMessageNode, so it must also run off the UI
     * thread; it ends in a RATE_PATH message.
     */
    private void setupRateMessageNode() {

        CapabilityApi.GetCapabilityResult result =
                Wearable.CapabilityApi.getCapability(
                        mGoogleApiClient, VOICE_TRANSCRIPTION_CAPABILITY_NAME,
                        CapabilityApi.FILTER_REACHABLE).await();
        if (result.getCapability() != null) {
            sendRateMessageToBestNode(result.getCapability());
        }

    }

    private void sendRateMessageToBestNode(CapabilityInfo capabilityInfo) {
        Set<Node> connectedNodes = capabilityInfo.getNodes();
        sendRateMessage(pickBestNode(connectedNodes));
    }


    /**
     * Same as sendPremiumMessage but sends on PERMISSION_PATH.
     */
    private void sendPermissionMessage(Node node) {

        if (node != null &&
                mGoogleApiClient != null &&
                mGoogleApiClient.isConnected()) {


            Wearable.MessageApi.sendMessage(mGoogleApiClient, node.getId(), PERMISSION_PATH, null)
                    .setResultCallback(
                            new ResultCallback<MessageApi.SendMessageResult>() {
                                @Override
                                public void onResult(MessageApi.SendMessageResult sendMessageResult) {
                                    if (!sendMessageResult.getStatus().isSuccess()) {
                                        Log.e("TAG", "Failed to send message with status code: "
                                                + sendMessageResult.getStatus().getStatusCode());
                                    }
                                }
                            }
                    );
        }
    }


    /**
     * Same blocking lookup as the other setup methods, ending in a PERMISSION_PATH message.
     */
    private void setupPermissionMessageNode() {

        CapabilityApi.GetCapabilityResult result =
                Wearable.CapabilityApi.getCapability(
                        mGoogleApiClient, VOICE_TRANSCRIPTION_CAPABILITY_NAME,
                        CapabilityApi.FILTER_REACHABLE).await();
        if (result.getCapability() != null) {
            sendPermissionMessageToBestNode(result.getCapability());
        }

    }

    private void sendPermissionMessageToBestNode(CapabilityInfo capabilityInfo) {
        Set<Node> connectedNodes = capabilityInfo.getNodes();
        sendPermissionMessage(pickBestNode(connectedNodes));
    }

    /**
     * Returns the first node that reports isNearby(). If none does, it returns the last node the
     * loop visited. For an empty set it returns null, and the send*Message methods then send
     * nothing.
     */
    private Node pickBestNode(Set<Node> nodes) {
        // Example: iterating A (not nearby), B (nearby), C returns B without visiting C; iterating
        // A then C with neither nearby returns C. Which node is last depends on the set's
        // iteration order.
        Node bestNode = null;
        // Find a nearby node or pick one arbitrarily
        for (Node node : nodes) {
            bestNode = node;
            if (node.isNearby()) {
                return node;
            }
        }
        return bestNode;
    }



    /**
     * Click handlers for the three message buttons: each only starts its thread and returns at
     * once, so the UI thread never waits on the capability lookup or the send.
     */
    public void buttonPremium(View v) {

        SendPremiumMessageThread send = new SendPremiumMessageThread();
        send.start();
    }

    public void buttonRate(View v) {

        SendRateMessageThread send = new SendRateMessageThread();
        send.start();
    }

    public void buttonPermission(View v) {

        SendPermissionMessageThread send = new SendPermissionMessageThread();
        send.start();
    }

    /**
     * Opens the color picker starting at the current ticks color; the chosen color comes back in
     * onActivityResult under REQUEST_TICKS_COLOR.
     */
    public void button1(View v) {
        startActivityForResult( new ColorPickActivity.IntentBuilder()
                .oldColor(oldTicksColor)
                .build(DigitalWatchFaceWearableConfigActivity.this)
                , REQUEST_TICKS_COLOR);
    }

    public void button2(View v) {
        startActivityForResult( new ColorPickActivity.IntentBuilder()
                .oldColor(oldHandsColor)
                .build(DigitalWatchFaceWearableConfigActivity.this)
                , REQUEST_HANDS_COLOR);
    }

    public void button3(View v) {
        startActivityForResult( new ColorPickActivity.IntentBuilder()
                .oldColor(oldTextColor)
                .build(DigitalWatchFaceWearableConfigActivity.this)
                , REQUEST_TEXT_COLOR);
    }

    /**
     * Unlike the other pickers, this one starts from the initial ticks color rather than a stored
     * color, and its result under REQUEST_ALL_COLOR is applied to all four color keys.
     */
    public void button4(View v) {
        startActivityForResult( new ColorPickActivity.IntentBuilder()
                .oldColor(AnalogWatchFaceService.ticksColorInit)
                .build(DigitalWatchFaceWearableConfigActivity.this)
                , REQUEST_ALL_COLOR);
    }

    public void button5(View v) {
        startActivityForResult( new ColorPickActivity.IntentBuilder()
                .oldColor(oldSecondColor)
                .build(DigitalWatchFaceWearableConfigActivity.this)
                , REQUEST_SECOND_COLOR);
    }

    /**
     * The stored value is the radio button's visible label, not an id.
     * setLeftToggle and setRightToggle restore the selection by comparing that value with the
     * list_day, list_date and list_wear_battery strings. The labels must equal those strings, or
     * the restored selection falls back to the default button.
     */
    public void onToggleLeftOne(View view) {
        // The label is written twice: to the stored config, and to the service's static
        // leftString, which the service can read directly within the same process.
        RadioButton button = (RadioButton) view;
        String label = button.getText().toString();

        updateLeftToggleDataItem(label);
        AnalogWatchFaceService.leftString = button.getText().toString();

        Log.d(TAG, "TOGGLE ONE UPDATED " + button);
    }
    // For the second toggle
    public void onToggleLeftTwo(View view) {
        RadioButton button = (RadioButton) view;
        String label = button.getText().toString();

        updateLeftToggleDataItem(label);
        AnalogWatchFaceService.leftString = button.getText().toString();
        Log.d(TAG, "TOGGLE TWO UPDATED " + button);
    }
    public void onToggleLeftThree(View view) {
        RadioButton button = (RadioButton) view;
        String label = button.getText().toString();

        updateLeftToggleDataItem(label);
        AnalogWatchFaceService.leftString = button.getText().toString();
        Log.d(TAG, "TOGGLE THREE UPDATED " + button);
    }

    /**
     * Right-side counterpart of onToggleLeftOne: the label goes to RIGHT_TOGGLE in the stored
     * config and to AnalogWatchFaceService.rightString.
     */
    public void onToggleRightOne(View view) {
        RadioButton button = (RadioButton) view;
        String label = button.getText().toString();

        updateRightToggleDataItem(label);
        AnalogWatchFaceService.rightString = button.getText().toString();
        Log.d(TAG, "TOGGLE ONE UPDATED " + button);
    }
    // For the second toggle
    public void onToggleRightTwo(View view) {
        RadioButton button = (RadioButton) view;
        String label = button.getText().toString();

        updateRightToggleDataItem(label);
        AnalogWatchFaceService.rightString = button.getText().toString();
        Log.d(TAG, "TOGGLE TWO UPDATED " + button);
    }
    public void onToggleRightThree(View view) {
        RadioButton button = (RadioButton) view;
        String label = button.getText().toString();

        updateRightToggleDataItem(label);
        AnalogWatchFaceService.rightString = button.getText().toString();
        Log.d(TAG, "TOGGLE THREE UPDATED " + button);
    }

    /**
     * Each case updates three places in turn: the service's static color field, the matching
     * old*Color field used to seed the next picker, and the stored config key. A request code
     * matching no case falls to default and does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case REQUEST_TICKS_COLOR:

                // RESULT_CANCELED means the picker was dismissed, so nothing is read from data and
                // nothing changes.
                if (resultCode == RESULT_CANCELED) break;

                int pickedColor = ColorPickActivity.getPickedColor(data);
                AnalogWatchFaceService.ticksColor = pickedColor;
                oldTicksColor = pickedColor;
                updateColorDataItem(pickedColor, "TICKS_COLOR");

                Log.d(null, "pickedColor=" + Integer.toHexString(pickedColor));
                break;

            case REQUEST_HANDS_COLOR:

                if (resultCode == RESULT_CANCELED) break;

                int pickedHandsColor = ColorPickActivity.getPickedColor(data);
                AnalogWatchFaceService.handsColor = pickedHandsColor;
                oldHandsColor = pickedHandsColor;
                updateColorDataItem(pickedHandsColor, "HANDS_COLOR");

                Log.d(null, "pickedFColor=" + Integer.toHexString(pickedHandsColor));
                break;

            case REQUEST_TEXT_COLOR:

                if (resultCode == RESULT_CANCELED) break;

                int pickedTextColor = ColorPickActivity.getPickedColor(data);
                AnalogWatchFaceService.textColor = pickedTextColor;
                oldTextColor = pickedTextColor;
                updateColorDataItem(pickedTextColor, "TEXT_COLOR");

                Log.d(null, "pickedAColor=" + Integer.toHexString(pickedTextColor));
                break;

            // The single picked color goes to all four service fields, all four old*Color fields
            // and all four config keys. Each key is written by its own updateColorDataItem call,
            // so this makes four separate overwrite calls.
            case REQUEST_ALL_COLOR:

                if (resultCode == RESULT_CANCELED) break;

                int pickedAllColor = ColorPickActivity.getPickedColor(data);
                AnalogWatchFaceService.ticksColor = pickedAllColor;
                AnalogWatchFaceService.handsColor = pickedAllColor;
                AnalogWatchFaceService.secondColor = pickedAllColor;
                AnalogWatchFaceService.textColor = pickedAllColor;
                oldTicksColor = pickedAllColor;
                oldHandsColor = pickedAllColor;
                oldSecondColor = pickedAllColor;
                oldTextColor = pickedAllColor;
                updateColorDataItem(pickedAllColor, "TICKS_COLOR");
                updateColorDataItem(pickedAllColor, "HANDS_COLOR");
                updateColorDataItem(pickedAllColor, "SECOND_COLOR");
                updateColorDataItem(pickedAllColor, "TEXT_COLOR");

                Log.d(null, "pickedFColor=" + Integer.toHexString(pickedAllColor) );

                break;

            // The second-hand color follows the same cancel check and three-way update as the
            // other single-color cases, keyed by SECOND_COLOR.
            case REQUEST_SECOND_COLOR:

                if (resultCode == RESULT_CANCELED) break;

                int pickedSecondColor = ColorPickActivity.getPickedColor(data);
                AnalogWatchFaceService.secondColor = pickedSecondColor;
                oldSecondColor = pickedSecondColor;
                updateColorDataItem(pickedSecondColor, "SECOND_COLOR");

                Log.d(null, "pickedFColor=" + Integer.toHexString(pickedSecondColor));
                break;

            default:

        }
    }


    /**
     * Builds a DataMap holding only LEFT_TOGGLE and hands it to overwriteKeysInConfigDataMap, so
     * this call carries no other key.
     */
    private void updateLeftToggleDataItem(final String value) {
        Log.d(null, "updateConfigDataItem: "
                + value);

        final DataMap config = new DataMap();

        config.putString("LEFT_TOGGLE", value);



            DigitalWatchFaceUtil.overwriteKeysInConfigDataMap(mGoogleApiClient, config);


    }

    /**
     * Same as updateLeftToggleDataItem but for RIGHT_TOGGLE.
     */
    private void updateRightToggleDataItem(final String value) {
        // The value is the radio button's label, matching what setRightToggle compares against
        // when the config is read back.
        Log.d(null, "updateConfigDataItem: "
                + value);

        final DataMap config = new DataMap();

        config.putString("RIGHT_TOGGLE", value);



        DigitalWatchFaceUtil.overwriteKeysInConfigDataMap(mGoogleApiClient, config);


    }

    /**
     * Stores the color with putInt, which updateUiForConfigDataMap relies on when it reads the
     * four color keys back with getInt. key should be one of TICKS_COLOR, HANDS_COLOR, TEXT_COLOR
     * or SECOND_COLOR for the value to reach the UI on the next startup.
     */
    private void updateColorDataItem(int color, String key) {
        Log.d(null, "updateConfigDataItem: "
                + color);

        final DataMap config = new DataMap();

        config.putInt(key, color);



        DigitalWatchFaceUtil.overwriteKeysInConfigDataMap(mGoogleApiClient, config);


    }


}
