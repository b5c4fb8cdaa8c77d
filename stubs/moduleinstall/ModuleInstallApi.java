package moduleinstall;

/**
 * Stand-in for the Play-services module-install API handle; passed along, never read.
 */
public final class ModuleInstallApi {
}
