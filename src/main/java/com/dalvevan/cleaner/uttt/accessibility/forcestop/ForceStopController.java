/*
 * Force stops a queue of packages one by one through the Settings app details screen, clicking the
 * force stop button and then the confirm dialog's OK button from accessibility events.
 * startForceStop fills the queue and asks the service to open the first package. handleCommand
 * opens that details page and arms a 6 second watchdog. onEvent then advances the state machine on
 * window and content events, with StepSelector finding the buttons and recognising screens.
 * PollTask, StopTimeoutTask and ResetTask share the state field with this class and set FAILED or
 * FORCE_STOPPED. updateState turns either of those into IDLE and opens the next queued package.
 */
package com.dalvevan.cleaner.uttt.accessibility.forcestop;

import android.content.Context;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.dalvevan.cleaner.boost.BAAA;
import com.dalvevan.cleaner.uttt.accessibility.AccessibilityUtils;
import com.dalvevan.cleaner.uttt.accessibility.BASS;
import com.dalvevan.cleaner.uttt.accessibility.BaseAccessibilityHandler;
import com.dalvevan.cleaner.uttt.accessibility.NodeRecycler;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * Implementation and design of ForceStopController
 * ________________________________________________
 *
 * Packages are force stopped one after another through the app details
 * screen of the Settings app.
 *
 * While the controller state is {@link #TASK_STATE_WAIT_APP_STOP},
 * the force stop is considered finished once the force stop button
 * is no longer enabled or clickable.
 * </pre>
 */
public class ForceStopController extends BaseAccessibilityHandler {

    /**
     * Lifecycle: IDLE, WAIT_APP_INFO once the details page is requested, WAIT_CONFIRM_DIALOG after
     * the force stop click, CONFIRMED after the OK click, and WAIT_APP_STOP once the details page
     * returns. FAILED and FORCE_STOPPED end a task, and updateState turns both into IDLE.
     */
    static final int TASK_STATE_FAILED = -1;
    static final int TASK_STATE_IDLE = 0;
    static final int TASK_STATE_WAIT_APP_INFO = 1;
    static final int TASK_STATE_WAIT_CONFIRM_DIALOG = 2;
    static final int TASK_STATE_CONFIRMED = 3;
    static final int TASK_STATE_WAIT_APP_STOP = 4;
    static final int TASK_STATE_FORCE_STOPPED = 5;

    private static final int CMD_OPEN_APP_DETAILS = 1;
    private static final int CMD_RESET = 2;
    private static final int CMD_STOP = 3;

    // When state is still {@link #TASK_STATE_WAIT_APP_STOP} after a short time, the task fails.
    private Runnable stopTimeoutTask = new StopTimeoutTask(this);

    /**
     * Posted 6000 ms after each details page is opened; it fails any task still in progress.
     */
    private Runnable resetTask = new ResetTask(this);

    // Polls the app state while waiting for the app to stop.
    private Runnable pollTask = new PollTask(this);

    /**
     * Package-private so the poll, timeout and reset tasks can read and change it.
     */
    int state = TASK_STATE_IDLE;

    private AccessibilityStep stepHandler;

    /**
     * Static, so every controller shares it; startForceStop replaces its contents and each package
     * is removed from the head when opened.
     */
    private static List<String> pendingPackages = new ArrayList<String>();

    public ForceStopController(BASS service, NodeRecycler controller) {
        super(service, controller);
        stepHandler = new StepSelector(context, recycler);
    }

    /**
     * Called after every event and by each posted task. A FAILED or FORCE_STOPPED task becomes
     * IDLE, and unless paused the next package is requested. The timeout and poll tasks live only
     * during WAIT_APP_STOP, and an IDLE state also drops the reset task.
     */
    final void updateState() {
        if (state == TASK_STATE_FAILED){
            state = TASK_STATE_IDLE;
            continueAfterFailure();
        } else if (state == TASK_STATE_FORCE_STOPPED){
            state = TASK_STATE_IDLE;
            continueAfterDisabled();
        }

        if(state != TASK_STATE_WAIT_APP_STOP){
            handler.removeCallbacks(stopTimeoutTask);
            handler.removeCallbacks(pollTask);
        }

        if(state == TASK_STATE_IDLE){
            handler.removeCallbacks(resetTask);
        }
    }

    @Override
    public void initialize(){
    }


    @Override
    public void unbind(Intent intent) {

    }

    /**
     * Opens the head of the queue; when the queue is empty, command 6 goes to the helper activity
     * instead. Example: with [b, c] queued, b is opened and [c] remains.
     */
    private void startNextTask(){
        if(pendingPackages.size() > 0){
            requestOpenAppDetails(context, pendingPackages.remove(0));
        }else{
            startHelperActivity(6);
        }
    }

    /**
     * Handles a window state change event; the action depends on the current state.
     */
    private void handleWindowEvent(AccessibilityEvent event) {
        if (stepHandler != null) {
            // Set on every window event, even when idle; the CONFIRMED case and the content check
            // use it to know the details page is showing.
            running = stepHandler.isAppDetailsScreen(event);
            switch (state) {

                case TASK_STATE_IDLE:
                case TASK_STATE_FAILED:
                case TASK_STATE_FORCE_STOPPED: {
                    break;
                }
                case TASK_STATE_WAIT_APP_INFO:
                    if (running) {
                        // Finds and clicks force stop button
                        AccessibilityNodeInfo btn = stepHandler.findPrimaryButton(event.getSource());
                        if (btn == null) {
                            state = TASK_STATE_FAILED;
                            break;
                        } else {
                            // A button that is already disabled or unclickable means the app is
                            // stopped, so the task succeeds without a click and updateState moves
                            // on at once.
                            if(!btn.isEnabled() || !btn.isClickable()){
                                state = TASK_STATE_FORCE_STOPPED;
                                updateState();
                            } else if (btn.performAction(AccessibilityNodeInfo.ACTION_CLICK)) {
                                state = TASK_STATE_WAIT_CONFIRM_DIALOG;
                            } else {
                                state = TASK_STATE_FAILED;
                            }
                            // Tracked so that onEvent releases the node after this event is
                            // handled.
                            recycler.track(btn);
                        }
                    } else {
                        state = TASK_STATE_FAILED;
                    }
                    break;

                case TASK_STATE_WAIT_CONFIRM_DIALOG:
                    // Only a recognised dialog may follow the click; any other window fails the
                    // task.
                    if (stepHandler.isKnownScreen(event)) {
                        //Clicks OK button
                        AccessibilityNodeInfo forceCloseButton = stepHandler.findSecondaryButton(event.getSource());
                        if (forceCloseButton == null) {
                            state = TASK_STATE_FAILED;
                            break;

                        } else {
                            if(forceCloseButton.performAction(AccessibilityNodeInfo.ACTION_CLICK)) {
                                state = TASK_STATE_CONFIRMED;
                            } else {
                                state = TASK_STATE_FAILED;
                            }
                            recycler.track(forceCloseButton);
                        }
                    } else {
                        state = TASK_STATE_FAILED;
                    }
                    break;

                case TASK_STATE_CONFIRMED:
                    // The stop checks start only when the details page is back.
                    if (running) {
                        scheduleStopCheck();
                    }
                    break;

                case TASK_STATE_WAIT_APP_STOP:
                    // Only the running flag is recorded here; the state is left unchanged.
                    break;
            }
        }
    }

    private void handleContentEvent(AccessibilityEvent event) {
        if (state == TASK_STATE_WAIT_APP_STOP) {
            checkForceStopDone(event);
        }
    }



    /**
     * To respond to content changed event, state should be
     * {@link #TASK_STATE_WAIT_APP_STOP}.
     * Checks whether force stop is done.
     */
    private void checkForceStopDone(AccessibilityEvent event) {
        if (state != TASK_STATE_WAIT_APP_STOP) {
            throw new IllegalStateException("checkForceStopDone: task state should be TASK_STATE_WAIT_APP_STOP. ");
        }

        //after force stop, button state changed to disable
        if(running){
            AccessibilityNodeInfo forceCloseButton = stepHandler.findPrimaryButton(event.getSource());
            // A missing button leaves the state alone, so the poll task or the 500 ms timeout
            // decides the outcome.
            if (forceCloseButton != null) {
                if(!forceCloseButton.isEnabled() || !forceCloseButton.isClickable()){
                    state = TASK_STATE_FORCE_STOPPED;
                }
                recycler.track(forceCloseButton);
            }
        }
    }

    /**
     * The CONFIRMED guard posts the timers once per task. The poll first runs after 100 ms and
     * reposts itself every 100 ms. The timeout fails the task if it is still waiting at 500 ms,
     * which leaves room for about four polls.
     */
    private void scheduleStopCheck() {
        if (state == TASK_STATE_CONFIRMED) {
            state = TASK_STATE_WAIT_APP_STOP;
            handler.postDelayed(stopTimeoutTask, 500L);
            handler.postDelayed(pollTask, 100L);
        }
    }


    /**
     * Launches BAAA as a new task without animation, with the command number in extra_what: 6 when
     * the queue runs out, 7 on cancel.
     */
    private void startHelperActivity(int cmd) {
        Intent startIntent = new Intent(context, BAAA.class);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startIntent.putExtra("extra_what", cmd);
        context.startActivity(startIntent);
    }


    /**
     * Does nothing while paused by cancel; otherwise the next queued package is opened.
     */
    public void continueAfterFailure() {
        if (!paused) {
            startNextTask();
        }
    }

    public static void requestStop(Context context){
        context.startService(BASS.newCommandIntent(context, CMD_STOP));
    }

    private static void requestOpenAppDetails(Context context, String packageName){
        Intent intent = BASS.newCommandIntent(context, CMD_OPEN_APP_DETAILS);
        intent.putExtra("extra_app_package_name", packageName);
        context.startService(intent);
    }

    public void continueAfterDisabled() {
        if (!paused) {
            startNextTask();
        }
    }

    /**
     * Null or empty lists are ignored. Otherwise the queue is replaced, which drops packages left
     * from an earlier call, and the first package is requested at once. For [a, b, c], a is opened
     * and [b, c] waits.
     */
    public static void startForceStop(Context context, List<String> packageNames) {
        if (packageNames != null && packageNames.size() > 0) {
            pendingPackages.clear();
            pendingPackages.addAll(packageNames);
            requestOpenAppDetails(context, pendingPackages.remove(0));
        }
    }

    @Override
    public void handleCommand(Intent intent) {
        if (intent != null) {
            switch (intent.getIntExtra("extra_key_command", 0)) {
                case CMD_OPEN_APP_DETAILS:
                    name = intent.getStringExtra("extra_app_package_name");
                    openAppDetails(name);
                    break;

                case CMD_STOP:
                    // Setting IDLE directly skips the FAILED and FORCE_STOPPED branches of
                    // updateState, so only the timers are cleared and no next package is
                    // requested.
                    if(state != TASK_STATE_IDLE){
                        state = TASK_STATE_IDLE;
                        updateState();
                    }
                    cancel();

                    break;
                // Like CMD_STOP, but without pausing or launching the helper activity.
                case CMD_RESET:
                    if(state != TASK_STATE_IDLE){
                        state = TASK_STATE_IDLE;
                        updateState();
                    }
                    break;

            }
        }
    }

    /**
     * Clearing paused lets continuation work again after a cancel; the watchdog is armed again
     * with each open.
     */
    private void openAppDetails(String packageName) {
        name = packageName;
        state = TASK_STATE_WAIT_APP_INFO;
        paused = false;

        AccessibilityUtils.openAppDetails(context, packageName);
        handler.postDelayed(resetTask, 6000L);
    }


    @Override
    public void onEvent(AccessibilityEvent event) {
        int eventType = event.getEventType();
        if (eventType == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            handleWindowEvent(event);
        } else if (eventType == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED) {
            handleContentEvent(event);
        }

        //Release tracked nodes
        recycler.release();
        // Runs after every event so that end states set above turn into IDLE and the queue
        // advances.
        updateState();
    }

    /**
     * Stops force stopping softly.
     */
    public void cancel() {
        // paused stops both continuation methods from opening more packages; the queue itself is
        // left as it is.
        paused = true;
        startHelperActivity(7);
    }

}
