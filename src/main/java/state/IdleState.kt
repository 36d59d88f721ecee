package state

import base.BaseComponent

/** Nothing is running. */
object IdleState : BaseComponent()
