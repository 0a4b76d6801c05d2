/*
 * Shows the result of a finished phone call and offers follow-up actions. bindCallInfo reads the
 * call type, duration and number from the launch intent and fills the icon and texts; onNewIntent
 * runs it again so a reused activity shows the latest call. Clicks dial the number, open a
 * contact-insert screen, close, or toggle a popup whose item opens settings; every action except
 * the popup toggle finishes the activity. setupViews inflates one of three native ad layouts into
 * the ad container, loadNativeAd fills it, and onResume and onPause start and clear the
 * container's entrance animation.
 */
package com.dalvevan.cleaner.fctn.call;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.config.AdLayoutConfig;
import com.dalvevan.cleaner.fctn.call.pref.CallResultPrefs;
import com.dalvevan.cleaner.google.ads.HiddenInterstitialActivity;
import com.dalvevan.cleaner.google.ads.NativeAdManager;
import com.dalvevan.cleaner.uttt.CommonUtil;
import com.dalvevan.cleaner.uttt.DensityUtils;
import com.google.android.ads.nativetemplates.TemplateView;
import com.polaris.supercleaner.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CRTAA extends BaseActivity implements View.OnClickListener {

    /**
     * getLongExtra returns this when no duration extra is present, so a missing duration is told
     * apart from a real zero.
     */
    private static final long CALL_DURATION_INVALID = -1L;

    private LinearLayout adContainer;
    /**
     * Found inside whichever ad layout setupViews inflated; loadNativeAd needs it to be set first.
     */
    private TemplateView adTemplate;

    private TextView callBackText;
    private ImageView closeButton;
    private ImageView settingButton;
    /**
     * Stays null until setupViews creates it. The settings click branch uses it without a null
     * check, so clicks must come after setupViews.
     */
    private PopupWindow settingsPopup;

    private ImageView resultIcon;
    private TextView resultType;
    private TextView numberText;
    private TextView durationText;
    /**
     * Filled from the "type" extra. With no intent it keeps the constructor value 0, which
     * bindCallInfo treats as incoming.
     */
    private int callType;
    private long callDuration;
    private String phoneNumber;

    public CRTAA() {
        this.callType = 0;
        this.callDuration = 0L;
        // getStringExtra can replace this with null. addToContacts and dialNumber both check with
        // TextUtils.isEmpty, which covers null and empty strings.
        this.phoneNumber = "";
        this.settingsPopup = null;
    }

    /**
     * Called from onCreate after the views are bound, because it needs the template and container
     * that setupViews found.
     */
    private void loadNativeAd() {
        NativeAdManager.showNativeAd(this,
                0, adTemplate, adContainer);
    }

    /**
     * The animation only runs when the container is visible. Clearing first restarts it on each
     * resume instead of leaving an old run in place.
     */
    private void playAdAnimation() {
        if (adContainer != null && adContainer.getVisibility() == View.VISIBLE) {
            final Animation anim = AnimationUtils.loadAnimation(this,
                    R.anim.ads_enter_right);
            adContainer.clearAnimation();
            adContainer.startAnimation(anim);
        }
    }

    /**
     * Writes to the views that setupViews binds, so those must exist first. With a null intent the
     * previous field values are reused. For example, type 2 with no duration extra gives -1, which
     * clears the duration text and sets the call-again label.
     */
    private void bindCallInfo() {
        Intent intent = getIntent();
        if (intent != null) {
            callType = intent.getIntExtra("type", 0);
            callDuration = intent.getLongExtra("duration", CALL_DURATION_INVALID);
            phoneNumber = intent.getStringExtra("number");
        }
        // 0: incoming, 2: outgoing, anything else: missed
        switch (callType) {
            case 0:
                resultIcon.setImageResource(R.drawable.ic_call_result_call_in);
                resultType.setText(R.string.call_finished);
                numberText.setText(phoneNumber);
                // An incoming call with no duration extra is shown as formatDuration(0), not as
                // -1.
                long duration = callDuration != CALL_DURATION_INVALID ? callDuration : 0L;
                callBackText.setText(R.string.dlg_call_information_call_back);
                durationText.setText(CommonUtil.formatDuration(duration));
                callBackText.setText(R.string.dlg_call_information_call_back);
                break;
            case 2:
                resultIcon.setImageResource(R.drawable.ic_call_result_call_out);
                resultType.setText(R.string.call_finished);
                numberText.setText(phoneNumber);
                // For outgoing calls, the duration text is only shown when a duration was supplied,
                // and is cleared otherwise.
                if (callDuration != CALL_DURATION_INVALID) {
                    durationText.setText(CommonUtil.formatDuration(callDuration));
                } else {
                    durationText.setText("");
                }
                callBackText.setText(R.string.dlg_call_information_call_again);
                break;
            // Any other type is shown as a missed call with a zero duration, whatever the duration
            // extra holds; for example, type 1 with duration 30 still shows formatDuration(0).
            default:
                resultIcon.setImageResource(R.drawable.ic_call_missing);
                resultType.setText(R.string.no_answer);
                numberText.setText(phoneNumber);
                durationText.setText(CommonUtil.formatDuration(0L));
                callBackText.setText(R.string.dlg_call_information_call_back);
                break;
        }
    }

    /**
     * Does nothing for a null or empty number. Otherwise it opens an insert screen on the contacts
     * provider, passing the number in the "phone" extra.
     */
    private void addToContacts(String number) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        Intent intent = new Intent("android.intent.action.INSERT",
                Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
        intent.setType("vnd.android.cursor.dir/person");
        intent.setType("vnd.android.cursor.dir/contact");
        intent.setType("vnd.android.cursor.dir/raw_contact");
        intent.putExtra("phone", number);
        CommonUtil.tryStartActivity(this, intent);
    }

    /**
     * Both sizes are -2, ViewGroup.LayoutParams.WRAP_CONTENT. If the inflater service is missing,
     * it returns an empty popup so the settings click never sees null. Otherwise the transparent
     * background together with the focusable and outside-touchable flags lets a touch outside the
     * popup dismiss it. The popup's only item opens settings through SettingsClickListener.
     */
    private PopupWindow createSettingsPopup(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return new PopupWindow(new View(this), -2, -2);
        }
        View resultPopup = inflater.inflate(R.layout.layout_call_result_popup, null);
        resultPopup.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        PopupWindow popupWindow = new PopupWindow(resultPopup, -2, -2);
        popupWindow.setBackgroundDrawable(
                new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        TextView item = (TextView) resultPopup.findViewById(R.id.switch_status);
        item.setText(getString(R.string.settings));
        item.setBackgroundColor(ContextCompat.getColor(this, R.color.md_black_2));
        item.setOnClickListener(new SettingsClickListener(this));
        return popupWindow;
    }

    /**
     * Wraps the base context with Calligraphy so the views inflated here get that library's font
     * handling.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * The contact and call-back branches finish even when the number is empty and the helper
     * returns without acting.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.call_result_edit_contact:
                addToContacts(phoneNumber);
                finish();
                return;
            case R.id.call_back_layout:
                dialNumber(phoneNumber);
                finish();
                return;
            case R.id.iv_close:
                finish();
                return;
            case R.id.iv_setting:
                if (settingsPopup.isShowing()) {
                    settingsPopup.dismiss();
                    return;
                } else {
                    // Opens below the settings button, shifted down by dpToPx(4f).
                    settingsPopup.showAsDropDown(settingButton, 0, DensityUtils.dpToPx(this, 4f));
                    return;
                }
            default:
                return;
        }
    }

    /**
     * bindCallInfo and loadNativeAd use the fields that setupViews assigns, so those must already
     * be set at this point.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Context context = this;
        if (CallResultPrefs.isFullAdDue(context)) {
            // Runs before the call info is bound, whenever CallResultPrefs reports that a
            // full-screen ad is due.
            HiddenInterstitialActivity.launch(this, 2);
        }
        bindCallInfo();
        loadNativeAd();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent keeps returning the first intent unless it is replaced here; without this,
        // bindCallInfo would show the old call again.
        setIntent(intent);
        bindCallInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the popup so it does not stay open over the paused screen, and clears the ad
        // animation so onResume can replay it from the start.
        if (settingsPopup != null && settingsPopup.isShowing()) {
            settingsPopup.dismiss();
        }
        if (adContainer != null) {
            adContainer.clearAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        playAdAnimation();
    }

    /**
     * Extends the base activity's dismissPopup so it also closes this screen's settings popup.
     */
    @Override
    public void dismissPopup() {
        super.dismissPopup();
        if (settingsPopup != null && settingsPopup.isShowing()) {
            settingsPopup.dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_call_result;
    }

    /**
     * Binds the views, click targets and popup. It then inflates an ad layout chosen by
     * AdLayoutConfig: style 1 uses the small layout, style 2 uses medium_2, and 0 or any other
     * value uses medium.
     */
    @Override
    public void setupViews() {
        closeButton = (ImageView) findViewById(R.id.iv_close);
        settingButton = (ImageView) findViewById(R.id.iv_setting);
        callBackText = (TextView) findViewById(R.id.tv_call);
        closeButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        findViewById(R.id.call_result_edit_contact).setOnClickListener(this);
        findViewById(R.id.call_back_layout).setOnClickListener(this);
        resultIcon = (ImageView) findViewById(R.id.iv_type);
        resultType = (TextView) findViewById(R.id.tv_type);
        numberText = (TextView) findViewById(R.id.tv_number);
        durationText = (TextView) findViewById(R.id.tv_duration);
        settingsPopup = createSettingsPopup(this);

        adContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        switch (AdLayoutConfig.getLayoutStyle()) {
            case 0:
                // With attachToRoot true, inflate returns the container itself, so findViewById
                // searches the whole container for the template.
                View rootView1 = LayoutInflater.from(context).inflate(R.layout.layout_native_ad_medium,
                        adContainer, true);
                adTemplate = (TemplateView) rootView1.findViewById(R.id.native_ad_template);
                break;
            case 1:
                View rootView2 = LayoutInflater.from(context).inflate(R.layout.layout_native_ad_small,
                        adContainer, true);
                adTemplate = (TemplateView) rootView2.findViewById(R.id.native_ad_template);
                break;
            case 2:
                View rootView3 = LayoutInflater.from(context).inflate(R.layout.layout_native_ad_medium_2,
                        adContainer, true);
                adTemplate = (TemplateView) rootView3.findViewById(R.id.native_ad_template);
                break;
            default:
                View rootView = LayoutInflater.from(context).inflate(R.layout.layout_native_ad_medium,
                        adContainer, true);
                adTemplate = (TemplateView) rootView.findViewById(R.id.native_ad_template);
                break;
        }
    }

    /**
     * ACTION_DIAL with a tel: URI opens the dialer with the number filled in and does not place
     * the call. Empty numbers are ignored.
     */
    private void dialNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        Intent intent = new Intent("android.intent.action.DIAL");
        intent.setData(Uri.parse("tel:" + number));
        CommonUtil.tryStartActivity(this, intent);
    }
}
