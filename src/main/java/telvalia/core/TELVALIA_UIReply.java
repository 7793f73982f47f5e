package telvalia.core;

/**
 * The user's answer to a {@link TELVALIA_UIRequest}.
 */
public abstract class TELVALIA_UIReply{
}
