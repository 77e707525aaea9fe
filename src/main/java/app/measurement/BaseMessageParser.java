/*
 * Runs ExtensionSupport.initialize() once, when this parser class is first initialized.
 */
package app.measurement;

public class BaseMessageParser<MessageType extends BaseMessage> implements MessageParser<MessageType> {
    static {
        ExtensionSupport.initialize();
    }
}
