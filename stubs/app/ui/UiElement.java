// Stand-in for a UI library's element.
package app.ui;

public interface UiElement {
}
