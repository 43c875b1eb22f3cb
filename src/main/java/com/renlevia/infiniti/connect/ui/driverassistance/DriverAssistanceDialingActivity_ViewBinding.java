/*
 * Connects DriverAssistanceDialingActivity's view fields to the views in its layout. The
 * constructor finds each view by id under the source view, checks its type and assigns it to the
 * matching field. The one-argument form searches the whole window through its decor view, so the
 * content view must already be set. unbind clears the same fields and drops the target, and a
 * second call throws IllegalStateException.
 */
package com.renlevia.infiniti.connect.ui.driverassistance;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlevia.infiniti.connect.R;

public class DriverAssistanceDialingActivity_ViewBinding implements Unbinder {
  private DriverAssistanceDialingActivity target;

  public DriverAssistanceDialingActivity_ViewBinding(DriverAssistanceDialingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DriverAssistanceDialingActivity_ViewBinding(DriverAssistanceDialingActivity target,
      View source) {
    this.target = target;

    // The description string names the field in the error that ButterKnife raises when the id is
    // missing or the view has another type.
    target.messageLayout = Utils.findRequiredViewAsType(source, R.id.message_layout, "field 'messageLayout'", LinearLayout.class);
    target.messageView = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'messageView'", TextView.class);
    target.callStatusView = Utils.findRequiredViewAsType(source, R.id.tv_call_status_text, "field 'callStatusView'", TextView.class);
    target.callerIdView = Utils.findRequiredViewAsType(source, R.id.tv_caller_id, "field 'callerIdView'", TextView.class);
    target.callStatusCircle = Utils.findRequiredViewAsType(source, R.id.iv_call_status_circle, "field 'callStatusCircle'", ImageView.class);
  }

  @Override
  public void unbind() {
    DriverAssistanceDialingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageLayout = null;
    target.messageView = null;
    target.callStatusView = null;
    target.callerIdView = null;
    target.callStatusCircle = null;
  }
}
