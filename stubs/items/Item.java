// Stand-in for a list library's item.
package items;

public interface Item {
}
