package unnamed;

/**
 * Base of the tool's context (ToolContext), which DownloadController2 keeps as its configuration.
 */
public class BaseContext {
}
