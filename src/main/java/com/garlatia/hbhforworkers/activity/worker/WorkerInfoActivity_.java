/*
 * Binds WorkerInfoActivity's views and click handlers, routes activity results to its handlers,
 * and moves its @UiThread methods onto the main thread. It also provides intent builders for
 * starting the screen. In onCreate it installs its own view notifier, registers itself, and then
 * sets the layout. Setting the layout triggers onViewChanged, which fills the fields, wires the
 * clicks and finally calls afterView. The thread-hopping overrides post the parent method bodies
 * through UiThreadExecutor, either with a delay or immediately.
 */
package com.garlatia.hbhforworkers.activity.worker;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.widget.view.RoundImageView;
import com.yalantis.ucrop.UCrop;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WorkerInfoActivity_ extends WorkerInfoActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap must wrap init_ so that registerOnViewChangedListener attaches this
        // activity to its own notifier. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here, inside onCreate, binds the text views before onResume calls
        // initData, which writes into them.
        setContentView(R.layout.activity_worker_info);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each setContentView overload notifies after the parent call, so whichever one is used, the
     * fields are rebound to the new views.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
     * Static entry points returning a builder for an Intent to this subclass, from a Context, a
     * platform fragment or a support fragment.
     */
    public static WorkerInfoActivity_.IntentBuilder_ intent(Context context) {
        return new WorkerInfoActivity_.IntentBuilder_(context);
    }

    public static WorkerInfoActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new WorkerInfoActivity_.IntentBuilder_(fragment);
    }

    public static WorkerInfoActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new WorkerInfoActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Looks up every field by id. The title and back-button setters are called with whatever is
     * found. Click listeners are attached only to rows present in the layout. afterView runs last,
     * so headView is bound before the head image loads.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        headView = ((RoundImageView) hasViews.findViewById(R.id.worker_head));
        tvName = ((TextView) hasViews.findViewById(R.id.workerInfo_tv_name));
        tvPhone = ((TextView) hasViews.findViewById(R.id.workerInfo_tv_phone));
        tvIden = ((TextView) hasViews.findViewById(R.id.workerInfo_tv_iden));
        tvSex = ((TextView) hasViews.findViewById(R.id.workerInfo_tv_sex));
        tvLocation = ((TextView) hasViews.findViewById(R.id.workerInfo_tv_location));
        tvRelaTel = ((TextView) hasViews.findViewById(R.id.workerInfo_tv_relaTel));
        View view_workerInfo_rl_headImg = hasViews.findViewById(R.id.workerInfo_rl_headImg);
        View view_workerInfo_rl_name = hasViews.findViewById(R.id.workerInfo_rl_name);
        View view_workerInfo_rl_phone = hasViews.findViewById(R.id.workerInfo_rl_phone);
        View view_workerInfo_rl_iden = hasViews.findViewById(R.id.workerInfo_rl_iden);
        View view_workerInfo_rl_sex = hasViews.findViewById(R.id.workerInfo_rl_sex);
        View view_workerInfo_rl_location = hasViews.findViewById(R.id.workerInfo_rl_location);
        View view_workerInfo_rl_relaTel = hasViews.findViewById(R.id.workerInfo_rl_relaTel);
        View view_tv_titlename = hasViews.findViewById(R.id.tv_titlename);
        View view_btn_back = hasViews.findViewById(R.id.btn_back);
        TextView mTitleName = (TextView) view_tv_titlename;
        setTitleName(mTitleName);
        Button mBtnBack = (Button) view_btn_back;
        setBtnBank(mBtnBack);
        if (view_workerInfo_rl_headImg != null) {
            view_workerInfo_rl_headImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    headImgClick();
                }
            });
        }
        if (view_workerInfo_rl_name != null) {
            view_workerInfo_rl_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    nameClick();
                }
            });
        }
        if (view_workerInfo_rl_phone != null) {
            view_workerInfo_rl_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    phoneClick();
                }
            });
        }
        if (view_workerInfo_rl_iden != null) {
            view_workerInfo_rl_iden.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    idenClick();
                }
            });
        }
        if (view_workerInfo_rl_sex != null) {
            view_workerInfo_rl_sex.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sexClick();
                }
            });
        }
        if (view_workerInfo_rl_location != null) {
            view_workerInfo_rl_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    locationClick();
                }
            });
        }
        if (view_workerInfo_rl_relaTel != null) {
            view_workerInfo_rl_relaTel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    relaTelClick();
                }
            });
        }
        afterView();
    }

    /**
     * Request code 0 goes to imageRequest and 1 to cameraRequest. Any other code, including
     * RESULT_OK ones from unknown requests, is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                imageRequest(resultCode, data);
                break;
            case 1:
                cameraRequest(resultCode, data);
                break;
            // A crop reply carrying RESULT_ERROR goes only to cropError. Every other result code
            // goes to cropResult, which acts only on RESULT_OK.
            case UCrop.REQUEST_CROP:
                if (resultCode == UCrop.RESULT_ERROR) {
                    cropError(resultCode, data);
                    break;
                }
                cropResult(resultCode, data);
                break;
            case UCrop.RESULT_ERROR:
                cropError(resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * Posts the real upload to the UI thread 500 ms later with an empty task id. The call site in
     * bitmap2byte returns at once, after the progress view is shown.
     */
    @Override
    void uploadHead(final byte[] imgBytes) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WorkerInfoActivity_.super.uploadHead(imgBytes);
            }
        }, 500L);
    }

    /**
     * Posted with zero delay so the network callback can update views from the main thread.
     */
    @Override
    void uploadHeadSuccess(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WorkerInfoActivity_.super.uploadHeadSuccess(msg);
            }
        }, 0L);
    }

    /**
     * Same immediate main-thread posting as uploadHeadSuccess, for the failure path.
     */
    @Override
    void uploadHeadFailure(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WorkerInfoActivity_.super.uploadHeadFailure(msg);
            }
        }, 0L);
    }

    /**
     * Remembers which kind of fragment, if any, made the builder, so a result goes back to that
     * fragment rather than its activity.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<WorkerInfoActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WorkerInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), WorkerInfoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), WorkerInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A support fragment is tried first, then a platform fragment (with launch options on API
         * 16 and up), then an Activity context. A plain Context has no result channel, so it
         * starts the activity normally and the request code is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returned for optional chaining of transition calls on the starting context.
            return new PostActivityStarter(context);
        }

    }

}
