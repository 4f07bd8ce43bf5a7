/*
 * Renders a single-line text input, or in non-"in" io mode the output value, from the inherited
 * attribute map, with type fixed to text. Its process steps fill the null message, the CSS class,
 * the length-limit handlers and the onblur script into attributes. The onblur script turns each
 * semicolon-separated beforeblur call into a condition that guards onblur.
 */
package com.obvivex.pub.taglib.input.text;

import com.obvivex.pub.taglib.TagUtils;
import com.obvivex.pub.taglib.input.InputTag;
import com.obvivex.pub.utils.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class TextTag extends InputTag {
    private static final long serialVersionUID = 8715631224544760614L;

    {
        addAttribute("type", "text");
    }

    private String validateFunction = "";
    // 默认是输入模式：in，其余模式：out
    private String io = "in";

    public TextTag() {
    }

    public void setIo(final String io) {
        this.io = io;
    }

    protected String getOutHtml() throws Exception {
        return getInOrOutHtml();
    }

    protected String getInOrOutHtml() throws Exception {
        if (io.equals("in")) {
            return TagUtils.getInput(this.getAttributes());
        } else {
            return TagUtils.getOutput(this.getAttributes());
        }
    }

    /**
     * Example: beforeblur "a();b();" and onblur "c()" with an empty validateFunction give
     * "if(a()!=false&&b()!=false){c();}". Both beforeblur and validateFunction are overwritten
     * along the way.
     */
    protected void processOnblur() {
        String wholeOnblur = "";
        if (!StringUtils.isNullOrEmpty(beforeblur)) {
            // Drops one trailing semicolon so the last split piece is the final call.
            if (beforeblur.lastIndexOf(";") == beforeblur.length() - 1) {
                beforeblur = beforeblur.substring(0, beforeblur.length() - 1);
            }
            final String[] beBlurAry = beforeblur.split(";");
            beforeblur = "";
            int iLength = 0;
            // Each piece becomes "piece!=false", and the pieces are joined with &&, so a call
            // returning false stops onblur from running.
            for (iLength = 0; iLength < beBlurAry.length; iLength++) {
                if (iLength == beBlurAry.length - 1) {
                    beforeblur = beforeblur + beBlurAry[iLength] + "!=false";
                } else {
                    beforeblur = beforeblur + beBlurAry[iLength] + "!=false&&";
                }
            }
            // The beforeblur conditions come before any existing validateFunction and are joined
            // to it with &&.
            if (!StringUtils.isNullOrEmpty(validateFunction)) {
                validateFunction = beforeblur + "&&" + validateFunction;
            } else {
                validateFunction = beforeblur;
            }
        }
        String endBracket = "";
        if (!StringUtils.isNullOrEmpty(validateFunction)) {
            wholeOnblur = wholeOnblur + "if(" + validateFunction + "){";
            endBracket = "}";
        }
        if (!StringUtils.isNullOrEmpty(onblur)) {
            // Adds a missing trailing semicolon, as in "c()" becoming "c();", before the closing
            // brace.
            if (onblur.lastIndexOf(";") != onblur.length() - 1) {
                onblur = onblur.trim() + ";";
            }
            wholeOnblur = wholeOnblur + onblur;
        }
        wholeOnblur = wholeOnblur + endBracket;

        if (!StringUtils.isNullOrEmpty(wholeOnblur)) {
            this.addAttribute("onblur", wholeOnblur);
        }
    }

    protected void setValidateFunction(String validateFunction) {
        this.validateFunction = validateFunction;
    }

    protected String getValidateFunction() {
        return validateFunction;
    }

    /**
     * Resets the validate expression to empty, so only beforeblur can supply the onblur guard.
     */
    protected void processValidateFunction() {
        setValidateFunction("");
    }

    public String getDNullMsg() {
        return dNullMsg;
    }

    public void setDNullMsg(final String dNullMsg) {
        this.dNullMsg = dNullMsg;
    }

    /**
     * Default for the nullMsg attribute; setDNullMsg can change it before processNullMsg runs.
     */
    private String dNullMsg = "文本不可以为空！";

    /**
     * An explicit nullMsg attribute wins, and the chosen text is always stored back as nullMsg.
     */
    protected void processNullMsg(final HttpServletRequest req) {
        String sureNullMsg = getDNullMsg();
        if (this.getAttribute("nullMsg") != null) {
            sureNullMsg = (String) this.getAttribute("nullMsg");
        }
        addAttribute("nullMsg", sureNullMsg);
    }

    /**
     * Sets a class only when none is given: "textfield readonly" with readOnly present, otherwise
     * "textfield". No cols or rows are added here.
     */
    protected void processCssClass() {
        if (this.getAttribute("class") == null) {
            if (this.getAttribute("readOnly") != null) {
                addAttribute("class", "textfield readonly");
            } else {
                addAttribute("class", "textfield");
            }
        }
    }

    protected void processWordLength() {
        // Handlers are added only for a non-empty maxLength, with wordLength defaulting to
        // TagUtils.WORD_LENGTH__UTF8.
        if (this.getAttribute("maxLength") != null && !"".equals(this.getAttribute("maxLength"))) {
            if (this.getAttribute("wordLength") == null) {
                addAttribute("wordLength", TagUtils.WORD_LENGTH__UTF8);
            }
            addAttribute("onkeyup", "pressLength()");
            addAttribute("onpaste", "limitLength()");
        }
    }
}
