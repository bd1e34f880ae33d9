/*
 * Shows the splash screen: it logs the entry time, runs an entry animation on the title image and
 * a flashing one on the text field, and attaches AuthStartListener to the title image with code 0
 * and to the title row with code 1.
 */
package com.game.mrr;

import android.os.Bundle;
import android.view.animation.AnimationUtils;

import app.events.BaseActivity;

import app.bag.ui.AuthStartListener;

import java.util.Calendar;

import app.norrofen.AppLog;

public class splash extends BaseActivity
{
   
    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        AppLog.logDebug("****************ENTER********************", Calendar.getInstance().getTime().toString());

        GameApplication appContext =  (GameApplication) getApplication();
        setContentView(R.layout.splash);
        // setAnimation only assigns the animation, which runs when the view is next drawn.
        findViewById(R.id.titleimage).setAnimation(AnimationUtils.loadAnimation(this, R.anim.in_animation)); 
        findViewById(R.id.toast_textfield).setAnimation(AnimationUtils.loadAnimation(this, R.anim.flash_animation)); 
        this.findViewById(R.id.titleimage).setOnClickListener(new AuthStartListener(this,0));
        this.findViewById(R.id.titlerow).setOnClickListener(new AuthStartListener(this,1));

    }
    
}
