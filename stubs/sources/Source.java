// Stand-in for a library's source handed to a holder.
package sources;

public interface Source {
}
