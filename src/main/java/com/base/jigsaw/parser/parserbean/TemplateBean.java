/*
 * Mutable, serializable holder of template name, version and platform strings plus a list of
 * PageBean entries; accessors read and write the public fields directly with no checks, so fields
 * stay null until set.
 */
package com.base.jigsaw.parser.parserbean;

import com.base.autopathbase.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class TemplateBean implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stored by reference: the list given to setContent is the one getContent returns, so edits
     * through either are shared.
     */
    public List<PageBean> content;
    public String platform;
    public String templateName;
    public String templateVersion;

    public List<PageBean> getContent() {
        return content;
    }

    public String getPlatform() {
        return platform;
    }

    public String getTemplateName() {
        return templateName;
    }

    public String getTemplateVersion() {
        return templateVersion;
    }

    public void setContent(List<PageBean> content) {
        this.content = content;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setTemplateVersion(String templateVersion) {
        this.templateVersion = templateVersion;
    }
}
