package com.smartadserver.android.library.ui;

import android.content.Context;
import android.view.View;

import com.smartadserver.android.library.model.SASAdElement;

/**
 * Stand-in for Smart AdServer's ad view: only the handler that is told how a load ended.
 */
public class SASAdView extends View {
    public SASAdView(Context context) {
        super(context);
    }

    public interface AdResponseHandler {
        void adLoadingCompleted(SASAdElement adElement);

        void adLoadingFailed(Exception e);
    }
}
