/*
 * Adds no behaviour; all handling is inherited from DaoYuHandlerActivity.
 */
package com.nornetia.falloutshelter.dyapi;

import com.velrizo.sdk.common.DaoYuHandlerActivity;

public class DYEntryActivity extends DaoYuHandlerActivity {

}
