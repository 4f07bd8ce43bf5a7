/*
 * Lets a tag store and hand back one value object.
 */
package com.obvivex.pub.taglib.input;

public interface ValueObjectContainer {
	public void setValueObject(Object obj);
	public Object getValueObject();

}
