/*
 * Empty class with no fields or methods; only its type can carry meaning.
 */
package com.pelnenex.ebusiness.tzlmteam.EventBus_Events;

public class NouseEvent {
}
