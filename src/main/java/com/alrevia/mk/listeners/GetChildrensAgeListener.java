/*
 * Callback that receives a ChildrensAgeModel through its single method.
 */
package com.alrevia.mk.listeners;

import com.alrevia.mk.models.ChildrensAgeModel;

public interface GetChildrensAgeListener {
    void getChildrensAge(ChildrensAgeModel childrensAge);
}
