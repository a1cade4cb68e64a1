/*
 * Holds a sender and a text component so a message can be queued now and delivered later by
 * calling send.
 */
package sampler;

import net.minecraft.command.ICommandSender;
import net.minecraft.util.text.ITextComponent;

final class PendingMessage {

    private ICommandSender sender;
    private ITextComponent component;

    PendingMessage(final ICommandSender sender, final ITextComponent component) {
        this.sender = sender;
        this.component = component;
    }

    final void send() {
        this.sender.func_145747_a(this.component);
    }

}
