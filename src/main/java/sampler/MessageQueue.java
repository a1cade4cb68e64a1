/*
 * Delivers chat messages to command senders, deferring those not sent at once until the next tick
 * on the matching side. Any thread may add to the two concurrent queues. SamplerMod drains the
 * client queue on each client tick and the server queue on each server tick.
 */
package sampler;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.fml.relauncher.Side;

public final class MessageQueue {

    private static final Queue clientQueue = new ConcurrentLinkedQueue();
    private static final Queue serverQueue = new ConcurrentLinkedQueue();

    /*
     * Send a chat message to the sender.
     * Players on the server get the message immediately; client side messages
     * and messages to other senders are queued and delivered on the next tick.
     */
    public static final void sendMessage(final ICommandSender sender, final String message, final Side side) {

        final ITextComponent component = new TextComponentString(message);

        if (side == Side.CLIENT) {
            MessageQueue.clientQueue.add(new PendingMessage(sender, component));
        } else {
            // The exact class is compared, so subclasses of EntityPlayerMP and every other sender
            // go through the server queue.
            if (sender.getClass() == EntityPlayerMP.class) {
                sender.func_145747_a(component);
            } else {
                MessageQueue.serverQueue.add(new PendingMessage(sender, component));
            }
        }
    }

    public static final void flushClientMessages() {
        PendingMessage message;
        // poll runs until the queue is empty, so a message added during the flush may go out in
        // this same pass.
        while ((message = (PendingMessage) MessageQueue.clientQueue.poll()) != null) {
            message.send();
        }
    }

    public static final void flushServerMessages() {
        PendingMessage message;
        while ((message = (PendingMessage) MessageQueue.serverQueue.poll()) != null) {
            message.send();
        }
    }

}
