package state

import base.BaseComponent

/** Ничего не выполняется. */
object IdleState : BaseComponent()
