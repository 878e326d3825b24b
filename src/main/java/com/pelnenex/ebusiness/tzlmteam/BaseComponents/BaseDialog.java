/*
 * Creates dialogs that always pass the app's DDK_Dialog style to Dialog, so callers supply only a
 * Context.
 */
package com.pelnenex.ebusiness.tzlmteam.BaseComponents;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

import com.pelnenex.ebusiness.tzlmteam.R;

public class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.DDK_Dialog);
    }
}
