package ia;

/**
 * Stand-in for the emoji library's font provider helper; only its presence is checked.
 */
public class FontProviderHelper {
}
