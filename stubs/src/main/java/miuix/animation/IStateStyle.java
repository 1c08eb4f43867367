// Stand-in for the maker's UI library (miuix.animation.IStateStyle): state animation of a target.
package miuix.animation;

import miuix.animation.base.AnimConfig;
import miuix.animation.controller.AnimState;

public interface IStateStyle {
    IStateStyle to(Object... args);

    IStateStyle to(AnimState state, AnimConfig... configs);

    IStateStyle setTo(Object... args);

    IStateStyle fromTo(AnimState from, AnimState to, AnimConfig... configs);

    IStateStyle setFlags(long flags);

    void cancel();

    void end();

    IAnimTarget getTarget();
}
