/*
 * Converts text to a date value: text longer than ten characters goes to DateUtils.parseTime,
 * shorter text goes to parseDate, and null or empty text leaves the current value unchanged.
 */
package com.obvivex.pub.editors;

import com.obvivex.pub.utils.DateUtils;

import java.beans.PropertyEditorSupport;

/**
 * 时间属性编辑类
 *
 */
public class TimePropertyEditor extends PropertyEditorSupport{
	
	public void setAsText(String s) {
		if(s != null && !s.equals("")){
			if(s.length()>10){
				setValue(DateUtils.parseTime(s));
			}else{
				setValue(DateUtils.parseDate(s));
			}
			
		}
	}

}
