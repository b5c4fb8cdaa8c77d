// Stand-in for a template library's holder of a parsed template.
package templates;

public final class TemplateHolder {
    public final Template template;

    public TemplateHolder(Template template) {
        this.template = template;
    }
}
