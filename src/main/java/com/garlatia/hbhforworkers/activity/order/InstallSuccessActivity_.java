/*
 * Prepares an install-completion screen: before the parent's onCreate it loads two tip strings and
 * the intent extras, and once a content view is set it finds the views, attaches click handlers
 * and calls afterViews. The flow runs onCreate, then init_, then setContentView, then
 * onViewChanged, linked through a per-instance OnViewChangedNotifier. Several parent methods are
 * overridden so that their bodies are posted to the UI thread through UiThreadExecutor, one of
 * them after a 500 ms delay. The nested IntentBuilder_ builds intents whose extras use the same
 * keys that injectExtras_ reads, and starts the activity from a context, a platform fragment or a
 * support fragment.
 */
package com.garlatia.hbhforworkers.activity.order;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.entity.order.OrderInList;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InstallSuccessActivity_
    extends InstallSuccessActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These extra keys are shared by IntentBuilder_ when writing extras and by injectExtras_ when
     * reading them, so renaming one side alone would stop the field from being filled.
     */
    public static final String VERIFICATION_TYPE_EXTRA = "verificationType";
    public static final String ORDER_IN_LIST_EXTRA = "orderInList";
    public static final String FROM_EXTRA = "from";
    /**
     * Holds this activity's own listener list; setContentView notifies it, which calls
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap is needed because registerOnViewChangedListener in init_ registers on the
        // current notifier, so this one must be current at that point; the old notifier is
        // restored afterwards so later registrations elsewhere are not tied to this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so tip1, tip2 and the injected extras are already set when
        // the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; the override below still notifies
        // onViewChangedNotifier_ directly, so view binding happens here.
        setContentView(R.layout.activity_install_success);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        tip1 = resources_.getString(R.string.install_tv_verification_tip1);
        tip2 = resources_.getString(R.string.install_tv_verification_tip2);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super.setContentView lets findViewById see the new hierarchy; every
        // setContentView overload does this, so setting content a second time rebinds all fields
        // and listeners and calls afterViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry points for building a launch intent; the Fragment overloads also remember the fragment
     * so that startForResult can deliver the result back to it.
     */
    public static InstallSuccessActivity_.IntentBuilder_ intent(Context context) {
        return new InstallSuccessActivity_.IntentBuilder_(context);
    }

    public static InstallSuccessActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new InstallSuccessActivity_.IntentBuilder_(fragment);
    }

    public static InstallSuccessActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new InstallSuccessActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null when the layout lacks an id, so any of these fields can be
        // null; the listener blocks below check for null before attaching.
        tvVerificationTip = ((TextView) hasViews.findViewById(R.id.install_tv_verification_tip));
        btnVerificationTip = ((Button) hasViews.findViewById(R.id.install_btn_verification_tip));
        cvVerification = ((CardView) hasViews.findViewById(R.id.install_cv_verification));
        tvVerificationInput1 = ((TextView) hasViews.findViewById(R.id.install_tv_verification_input1));
        tvVerificationInput2 = ((TextView) hasViews.findViewById(R.id.install_tv_verification_input2));
        tvVerificationInput3 = ((TextView) hasViews.findViewById(R.id.install_tv_verification_input3));
        tvVerificationInput4 = ((TextView) hasViews.findViewById(R.id.install_tv_verification_input4));
        btnSendMsg = ((Button) hasViews.findViewById(R.id.install_btn_send_msg));
        btnSendRecord = ((Button) hasViews.findViewById(R.id.install_btn_send_record));
        cvPhone = ((CardView) hasViews.findViewById(R.id.install_cv_phone));
        tvLocation = ((TextView) hasViews.findViewById(R.id.install_tv_location));
        ivRefresh = ((ImageView) hasViews.findViewById(R.id.install_iv_refresh));
        tvPhone = ((TextView) hasViews.findViewById(R.id.install_tv_phone));
        etPhone = ((EditText) hasViews.findViewById(R.id.install_et_phone));
        llInstallAfterImgS = ((LinearLayout) hasViews.findViewById(R.id.llt_install_after_imgs));
        ivAdd = ((ImageView) hasViews.findViewById(R.id.img_after_add));
        btnCommit = ((Button) hasViews.findViewById(R.id.install_btn_commit));
        // These three views are kept only as locals because they are used only to attach click
        // handlers.
        View view_install_ll_verification_input = hasViews.findViewById(R.id.install_ll_verification_input);
        View view_install_rl_location = hasViews.findViewById(R.id.install_rl_location);
        View view_install_btn_doubt = hasViews.findViewById(R.id.install_btn_doubt);
        {
            TextView view_tv_titlename = ((TextView) hasViews.findViewById(R.id.tv_titlename));
            Button view_btn_back = ((Button) hasViews.findViewById(R.id.btn_back));
            // The title text and back button are handed over through setters rather than assigned
            // to fields directly.
            this.setTitleName(view_tv_titlename);
            this.setBtnBank(view_btn_back);
        }
        if (btnVerificationTip!= null) {
            btnVerificationTip.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InstallSuccessActivity_.this.verClick();
                }

            }
            );
        }
        if (view_install_ll_verification_input!= null) {
            view_install_ll_verification_input.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InstallSuccessActivity_.this.setVerification();
                }

            }
            );
        }
        if (btnSendMsg!= null) {
            btnSendMsg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InstallSuccessActivity_.this.btnSendMsgClick();
                }

            }
            );
        }
        if (btnSendRecord!= null) {
            btnSendRecord.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InstallSuccessActivity_.this.btnSendRecordClick();
                }

            }
            );
        }
        if (view_install_rl_location!= null) {
            view_install_rl_location.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InstallSuccessActivity_.this.getLocation();
                }

            }
            );
        }
        if (ivAdd!= null) {
            ivAdd.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InstallSuccessActivity_.this.addImg();
                }

            }
            );
        }
        if (btnCommit!= null) {
            btnCommit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InstallSuccessActivity_.this.commit();
                }

            }
            );
        }
        if (view_install_btn_doubt!= null) {
            view_install_btn_doubt.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InstallSuccessActivity_.this.doubt();
                }

            }
            );
        }
        // Called last, so afterViews sees every field bound and every listener attached.
        afterViews();
    }

    private void injectExtras_() {
        // A null bundle leaves from, orderInList and verificationType unchanged.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // Each field is overwritten only when its key is present; a missing key keeps the
            // field's current value rather than resetting it.
            if (extras_.containsKey(FROM_EXTRA)) {
                from = extras_.getString(FROM_EXTRA);
            }
            if (extras_.containsKey(ORDER_IN_LIST_EXTRA)) {
                // The stored value is cast to OrderInList; a Serializable of another class under
                // this key would throw ClassCastException.
                orderInList = ((OrderInList) extras_.getSerializable(ORDER_IN_LIST_EXTRA));
            }
            if (extras_.containsKey(VERIFICATION_TYPE_EXTRA)) {
                verificationType = extras_.getInt(VERIFICATION_TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading extras after replacing the intent keeps the injected fields in step with the
        // newest intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is routed to imageRequest and 1 to cameraRequest; any other code is
        // ignored here after the parent has handled it.
        switch (requestCode) {
            case  0 :
                imageRequest(resultCode, data);
                break;
            case  1 :
                cameraRequest(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    void insPicList() {
        // Posts the parent's insPicList to the UI thread with a 500 ms delay, so callers on any
        // thread return at once and the list is updated about half a second later.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                InstallSuccessActivity_.super.insPicList();
            }

        }
        , 500);
    }

    @Override
    void toastMsg(final String msg) {
        // msg is final so the posted Runnable can capture it; the toast is shown through the
        // parent's method on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                InstallSuccessActivity_.super.toastMsg(msg);
            }

        }
        , 0);
    }

    @Override
    void initAddress() {
        // The remaining overrides post the parent body to the UI thread with no delay, so they can
        // be called from background threads that handle the address, the refresh animation and the
        // verification digits.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                InstallSuccessActivity_.super.initAddress();
            }

        }
        , 0);
    }

    @Override
    public void startRotate() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                InstallSuccessActivity_.super.startRotate();
            }

        }
        , 0);
    }

    @Override
    void putVerificationInput(final String num) {
        // num is captured for the posted call; calls made from one thread are queued in order, so
        // digits added or removed keep their sequence.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                InstallSuccessActivity_.super.putVerificationInput(num);
            }

        }
        , 0);
    }

    @Override
    void removeVerificationInput() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                InstallSuccessActivity_.super.removeVerificationInput();
            }

        }
        , 0);
    }

    /**
     * Builds the intent for InstallSuccessActivity_ and chooses how to start it based on which
     * constructor was used.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<InstallSuccessActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, InstallSuccessActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the intent's context, while the fragment is
            // kept so the result returns to it.
            super(fragment.getActivity(), InstallSuccessActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), InstallSuccessActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of choice: support fragment first, then platform fragment, then an Activity
            // context, then a plain context.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Launch options are passed only on JELLY_BEAN and later; older versions start
                    // without them.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        // ActivityCompat takes care of passing lastOptions when the platform
                        // version supports it.
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // A non-Activity context cannot receive a result, so requestCode is
                            // dropped and the activity is just started.
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returned whichever path was taken, built on the builder's context.
            return new PostActivityStarter(context);
        }

        public InstallSuccessActivity_.IntentBuilder_ from(String from) {
            // Each setter stores its value under the key that injectExtras_ reads and returns this
            // builder so calls can be chained.
            return ((InstallSuccessActivity_.IntentBuilder_) super.extra(FROM_EXTRA, from));
        }

        public InstallSuccessActivity_.IntentBuilder_ orderInList(OrderInList orderInList) {
            return ((InstallSuccessActivity_.IntentBuilder_) super.extra(ORDER_IN_LIST_EXTRA, orderInList));
        }

        public InstallSuccessActivity_.IntentBuilder_ verificationType(int verificationType) {
            return ((InstallSuccessActivity_.IntentBuilder_) super.extra(VERIFICATION_TYPE_EXTRA, verificationType));
        }

    }

}
