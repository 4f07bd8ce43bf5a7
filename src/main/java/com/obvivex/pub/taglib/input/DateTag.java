/*
 * Renders a date input, or a read-only date output, with a default format, min/max bounds and blur
 * validation. Value, minDate, maxDate and the min/max messages pass through getProcessedDate. That
 * method replaces placeholders such as #nowDay# or {#Month#-1} with dates counted from today.
 * Within InputTag.doStartTag, processValidateFunction sets validateDate() before processOnblur
 * wraps the page's onblur in it. pretreat then fills in the format just before rendering.
 */
package com.obvivex.pub.taglib.input;

import com.obvivex.pub.taglib.TagUtils;
import com.obvivex.pub.taglib.input.text.value.FormatValueTag;
import com.obvivex.pub.utils.DateUtils;
import com.obvivex.pub.utils.NumberUtils;
import com.obvivex.pub.utils.StringUtils;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

public class DateTag extends FormatValueTag {

	private static final long serialVersionUID = 8473102941736361527L;

	/**
	 * 自定义验证函数字符串
	 */
	private String validateFunction = "";

	/**
	 * 输入输出模式，默认输入
	 */
	private String io = "in";

	/**
	 * "in" selects the date-input rendering in getOutHtml; any other value falls through to plain
	 * output.
	 */
	@Override
	public void setIo(String io) {
		this.io = io;
	}

	public DateTag() {
		// 设置缺省的日期为空提示
		super.setDNullMsg("日期不可以为空！");

	}

	@Override
	protected void processFormat() throws Exception {
		// The default format applies only when the page gave none.
		String format = (String) getAttribute("format");
		if (format == null) {
			format = "%Y-%M-%D";
		}
		addAttribute("format", format);
	}

	/**
	 * Bounds are resolved once when set, so a bound such as "#nowDay#" becomes today's date
	 * string.
	 */
	public void setMinDate(Object minDate) throws Exception {
		minDate = getProcessedDate(minDate);
		addAttribute("minDate", minDate);
	}

	public void setMaxDate(Object maxDate) throws Exception {
		maxDate = getProcessedDate(maxDate);
		addAttribute("maxDate", maxDate);
	}

	@Override
	public void setValue(Object value) throws ClassCastException {
		// The value is stored as a String after placeholder replacement, not as the original
		// object.
		if (value == null) {
			// 重置value为空字符
			value = "";
		}

		value = getProcessedDate(value);

		addAttribute("value", value);
	}

	/**
	 * 
	 * <p>
	 * Description: 该函数实际会对参数value进行判断，若日期中含有变量关键字，
	 * 则将其替换为截取到当前时间的值，若不含有变量关键字， 直接返回原来传入的字符串 ，无变化
	 * </p>
	 * 
	 * @param value
	 * @return
	 */
	private Object getProcessedDate(Object value) {
		// Text without "#" is returned as its string form. Otherwise offset markers are read
		// first, then the composite placeholders, then the single fields. For example, "{#Day#+3}"
		// gives the offset "+3", becomes "#Day#", and is replaced by the day of month three days
		// after today. Only the first marker of each kind is read.
		String dateValue = null;
		if (value != null) {
			dateValue = value.toString();
			if (!StringUtils.isNullOrEmpty(value.toString()) && value.toString().contains("#")) {
				// 当前日期
				Date now = null;
				try {
					now = DateUtils.getCurrentDate();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 日期变量，本部分功能将值传入的显示日期动态显示为截取到当前
				// 时间的年份、月份、天数等.从而实现类似#nowDay#的变量的效果
				String addedYear = getAddedNum(dateValue, "{#Year#");
				// An absent marker gives "", which getAddedNum(String) turns into 0, so a bare
				// "{#Month#}" means the current month.
				String addedMonth = getAddedNum(dateValue, "{#Month#");
				String addedDay = getAddedNum(dateValue, "{#Day#");

				dateValue = dateValue.replace("{#Year#" + addedYear + "}", "#Year#");
				dateValue = dateValue.replace("{#Month#" + addedMonth + "}", "#Month#");
				dateValue = dateValue.replace("{#Day#" + addedDay + "}", "#Day#");

				// 当前日期 + addedXXXX 处理为真实的显示日期
				int yearOldLong = now.getYear() + getAddedNum(addedYear);
				int monthOldLong = now.getMonth() + getAddedNum(addedMonth);
				int dateOldLong = now.getDate() + getAddedNum(addedDay);

				Date newDay = DateUtils.toDate(yearOldLong + 1900, monthOldLong + 1, dateOldLong);
				// The parts are read back from newDay rather than from the sums, so the
				// placeholders use whatever date DateUtils.toDate produced.
				int yearNewLong = newDay.getYear() + 1900;
				int monthNewLong = newDay.getMonth() + 1;
				int dateNewLong = newDay.getDate();

				String year = yearNewLong + "";
				String month = DateUtils.fillWithZero(monthNewLong);
				String date = DateUtils.fillWithZero(dateNewLong);
				// The composite placeholders are replaced before #Year#, #Month# and #Day#, all
				// from the same shifted date.
				dateValue = dateValue.replace("#nowDay#", year + "-" + month + "-" + date);
				dateValue = dateValue.replace("#firstDay#", year + "-" + month + "-" + "01");
				dateValue = dateValue.replace("#lastDay#", year + "-" + month + "-" + DateUtils.getMaxDayOfMonth(newDay));

				dateValue = dateValue.replace("#Year#", year);
				dateValue = dateValue.replace("#Month#", month);
				dateValue = dateValue.replace("#Day#", date);

			}
		}
		return dateValue;
	}

	/**
	 * 
	 * <p>
	 * Description: 该函数配合「getAddedNum(String num)」用于在日期处理中获取拟取到当前时间的年/月/日的偏移值
	 * 偏移方向可以是正向或者负向
	 * </p>
	 * 
	 * @param dateValue
	 * @param symbol
	 * @return
	 * @throws java.lang.ClassCastException
	 */
	private static String getAddedNum(String dateValue, String symbol) throws ClassCastException {
		// 值
		String num = "";
		// 若存在代表symbol的关键字,则获取其后的带符号的数字,如#Year#-2
		if (dateValue.contains(symbol)) {
			// The method collects every character after the symbol up to the next "}" or the end
			// of the text. For example, "{#Year#-2}" with symbol "{#Year#" gives "-2".
			int index = dateValue.indexOf(symbol);
			for (int i = index + symbol.length(); i < dateValue.length(); i++) {
				if ("}".equals(dateValue.substring(i, i+1))) {
					break;
				}
				num += dateValue.charAt(i);
			}
			return num;
		}
		// 否则返回空字符串
		return num;
	}

	/**
	 * 
	 * <p>
	 * Description: 该函数功能将参数字符串中的数字符号先进行清理，然后将其变成数值类型，并返回
	 * </p>
	 * 
	 * @param num
	 * @return
	 * @throws java.lang.ClassCastException
	 */
	private static int getAddedNum(String num) throws ClassCastException {
		// An empty offset counts as zero, and "+" is removed so "+3" and "3" parse alike.
		if (StringUtils.isNullOrEmpty(num)) {
			num = "0";
		}
		// 清理加号
		num = num.replace("+", "");
		return NumberUtils.toSmallInteger(num);
	}

	/**
	 * 日期标签要加上对于格式化日期的限制提示
	 * 
	 * @param req
	 *            HttpServletRequest
	 */
	@Override
	protected void processValueMsg(HttpServletRequest req) {

		// A message is only set when the matching bound exists. A page message also gets
		// placeholder replacement; otherwise a default text is used.
		if (getAttribute("minDate") != null) {
			if (getAttribute("minMsg") != null) {
				addAttribute("minMsg", getProcessedDate(getAttribute("minMsg")));
			} else {
				addAttribute("minMsg", "输入值不可以小于最小值！");
			}
		}
		if (getAttribute("maxDate") != null) {
			if (getAttribute("maxMsg") != null) {
				addAttribute("maxMsg", getProcessedDate(getAttribute("maxMsg")));
			} else {
				addAttribute("maxMsg", "输入值不可以大于最大值！");
			}
		}
	}

	public void setFormat(Object format) throws ClassCastException {
		addAttribute("format", format);
	}

	public void setDatePicker(Object datePicker) throws ClassCastException {
		addAttribute("datePicker", datePicker);
	}

	/**
	 * Kept empty so the value produced by setValue and processValue is rendered unchanged.
	 */
	@Override
	protected void setDisplayValue(Object value) throws ClassCastException {
		// ////////////////////////////////////////////////////////////
		// 这个函数什么都不做,用来覆盖FormatValueTag里面的这个方法
		// ////////////////////////////////////////////////////////////
	}

	@Override
	protected void processOnblur() {
		// beforeblur always runs; the page's onblur runs only if the validation call returns true.
		// For example, with onblur "check()" the result is "if(validateDate()){check();}".
		String wholeOnblur = "";

		// add beforeblur
		if (!StringUtils.isNullOrEmpty(beforeblur)) {
			if (beforeblur.lastIndexOf(";") != beforeblur.length() - 1) {
				beforeblur = beforeblur.trim() + ";";
			}
			wholeOnblur += beforeblur;
		}

		String endBracket = "";
		if (!StringUtils.isNullOrEmpty(validateFunction)) {
			// 需要验证日期
			wholeOnblur += "if(" + validateFunction + "){";
			endBracket = "}";
		}

		// add onblur
		if (!StringUtils.isNullOrEmpty(onblur)) {
			if (onblur.lastIndexOf(";") != onblur.length() - 1) {
				onblur = onblur.trim() + ";";
			}
			wholeOnblur += onblur;
		}

		wholeOnblur += endBracket;

		if (!StringUtils.isNullOrEmpty(wholeOnblur)) {
			addAttribute("onblur", wholeOnblur);
		}
	}

	/**
	 * 获得输出final的html文本
	 * 
	 * @return String
	 * @throws Exception
	 */
	@Override
	protected String getOutHtml() throws Exception {
		if (io.equals("in")) {
			return TagUtils.getDateOutput(getAttributes());
		}
		return TagUtils.getOutput(getAttributes());
	}

	/**
	 * The picker-less style is used when datePicker is given as anything but "true", or when
	 * disabled or readOnly equals "true".
	 */
	@Override
	protected void processCssClass() {
		// 有日期选择控件
		if (getAttribute("class") == null) {
			// 日期选择控件为false时，采用不带日期选择功能控件的样式
			// 控件失效或只读的情况下，也采用不带日期选择功能控件的样式
			if ((getAttribute("datePicker") != null && !"true".equalsIgnoreCase(getAttribute("datePicker").toString()))
					|| (getAttribute("disabled") != null && "true".equals(getAttribute("disabled")))
					|| (getAttribute("readOnly") != null && "true".equals(getAttribute("readOnly")))) {
				addAttribute("class", "textfield datetext_nopicker");
			} else {
				addAttribute("class", "textfield datetext");
			}
		}
	}

	@Override
	protected void processValidateFunction() {
		setValidateFunction("validateDate()");
	}

	@Override
	protected void setValidateFunction(String validateFunction) {
		this.validateFunction = validateFunction;
	}

	@Override
	protected String getValidateFunction() {
		return validateFunction;
	}

	@Override
	protected void pretreat() {
		// Format errors are printed and do not stop rendering.
		try {
			processFormat();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
