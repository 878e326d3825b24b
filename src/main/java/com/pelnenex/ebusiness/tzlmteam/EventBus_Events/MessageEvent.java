/*
 * Plain mutable holder of a name, two string values and a View, all public fields with no
 * defaults.
 */
package com.pelnenex.ebusiness.tzlmteam.EventBus_Events;

import android.view.View;

public class MessageEvent {
    public String name;
    public String valueA;
    public String valueB;
    public View view;
}
