/*
 * Binds the activity_main layout, whose root view is a RelativeLayout. That same root is exposed
 * both through getRoot and as entornomain.
 */
package com.selvira.ametalsoldiers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selvira.ametalsoldiers.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout entornomain;

  private ActivityMainBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout entornomain) {
    this.rootView = rootView;
    this.entornomain = entornomain;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching and adds the view to the parent afterwards if asked, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the entornomain view. A root that is not a RelativeLayout throws
    // ClassCastException here.
    RelativeLayout entornomain = (RelativeLayout) rootView;

    return new ActivityMainBinding((RelativeLayout) rootView, entornomain);
  }
}
