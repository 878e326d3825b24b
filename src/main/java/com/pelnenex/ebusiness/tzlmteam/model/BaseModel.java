/*
 * Empty base that makes each subclass Serializable without it declaring so.
 */
package com.pelnenex.ebusiness.tzlmteam.model;

import java.io.Serializable;

public class BaseModel implements Serializable {

}
