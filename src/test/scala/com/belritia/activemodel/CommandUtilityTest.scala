/*
 * Checks CommandUtility's blocking calls against services written inline that answer from inside
 * query itself, before it returns. listCommands must hand back the command set it was sent;
 * executeCommand must return a completed execution, and a failure, a missing answer, an error
 * event or a stream error must each reach the caller as a CommandException. The last test checks
 * that a CommandBuilder.Partial made from an existing command does not add arguments to that
 * command.
 */
package com.belritia.activemodel

import java.util.concurrent.TimeUnit

import com.belritia.activemodel.commands._
import com.belritia.activemodel.core.{EmptyStream, Stream, StreamCallback, StreamQuery, XPathStreamQuery}
import com.belritia.activemodel.plain.commands.{CommandExecutionChangePlain, CommandExecutionEventPlain, CommandExecutionPlain, CommandSetPlain}
import com.belritia.activemodel.plain.commands.builder.CommandBuilder
import com.belritia.openaccess.commands.CommandArgument
import com.belritia.openaccess.commands.CommandExecution.Status
import org.junit.Assert._
import org.junit.Test

class CommandUtilityTest {

  /**
   * Shared by every test; the services here never read it, so it only has to be a well-formed
   * query.
   */
  private val query = new CommandExecutionQuery(XPathStreamQuery.create("/geneos/gateway"), "/GATEWAY:restart")

  /** Answers each query with the given execution, reported complete. */
  private def executionService(status: Option[Status]) = new CommandExecutionService {
    override def query(q: StreamQuery, cb: StreamCallback[CommandExecutionEvent]): Stream = {
      status.foreach { s =>
        val execution = new CommandExecutionPlain
        execution.setStatus(s)
        execution.setContent(s"$s content")
        val change = new CommandExecutionChangePlain
        change.setStatus(Status.COMPLETE)
        val event = new CommandExecutionEventPlain
        event.setSource(execution)
        event.setChange(change)
        cb.onStreamEvent(event)
      }
      // The event was already delivered during this call, so an empty stream is all the caller
      // needs back.
      EmptyStream.STREAM
    }
  }

  @Test def listCommandsReturnsTheServicesCommandSet(): Unit = {
    val commands = new CommandSetPlain()
    val service = new CommandSetService {
      override def query(q: StreamQuery, cb: StreamCallback[CommandSetEventPlain]): Stream = {
        val event = new CommandSetEventPlain
        event.setSource(commands)
        cb.onStreamEvent(event)
        EmptyStream.STREAM
      }
    }
    // assertSame checks identity: the very set given to the callback must be what listCommands
    // returns.
    assertSame(commands, CommandUtility.listCommands(service, query, 1, TimeUnit.SECONDS))
  }

  @Test def executeCommandReturnsTheCompleteExecution(): Unit =
    // Some(COMPLETE) makes the content "COMPLETE content" through the s"$s content" step in
    // executionService.
    assertEquals("COMPLETE content", CommandUtility.executeCommand(executionService(Some(Status.COMPLETE)), query, 1, TimeUnit.SECONDS).getContent)

  @Test def aFailedExecutionBecomesACommandException(): Unit = {
    try {
      CommandUtility.executeCommand(executionService(Some(Status.FAILURE)), query, 1, TimeUnit.SECONDS)
      fail()
    } catch {
      // The exception's message is the failed execution's content, here "FAILURE content".
      case e: CommandException => assertEquals("FAILURE content", e.getMessage)
    }
  }

  @Test(expected = classOf[CommandException])
  def noAnswerInTimeBecomesACommandException(): Unit =
    // No event is ever sent, so only the 100 ms wait ends the call; the short timeout keeps the
    // test quick.
    CommandUtility.executeCommand(executionService(None), query, 100, TimeUnit.MILLISECONDS)

  @Test def streamErrorsReachTheWaitingCaller(): Unit = {
    // Runs the call, fails if it returns normally, and gives the message of the CommandException's
    // cause, so each check covers both the wrapping and the exception beneath it.
    def cause(call: => Any): String = try { call; fail(); "" } catch { case e: CommandException => e.getCause.getMessage }
    def setService(answer: StreamCallback[CommandSetEventPlain] => Unit) = new CommandSetService {
      override def query(q: StreamQuery, cb: StreamCallback[CommandSetEventPlain]): Stream = { answer(cb); EmptyStream.STREAM }
    }
    val denied = new CommandSetEventPlain
    // This error rides on an ordinary event rather than on the callback's error method; the next
    // two lines check that both routes reach the waiting caller.
    denied.setError(new CommandException("denied"))
    assertEquals("denied", cause(CommandUtility.listCommands(setService(_.onStreamEvent(denied)), query, 1, TimeUnit.SECONDS)))
    assertEquals("lost", cause(CommandUtility.listCommands(setService(_.error(new Exception("lost"))), query, 1, TimeUnit.SECONDS)))
    val lostExecution = new CommandExecutionService {
      override def query(q: StreamQuery, cb: StreamCallback[CommandExecutionEvent]): Stream = { cb.error(new Exception("lost")); EmptyStream.STREAM }
    }
    assertEquals("lost", cause(CommandUtility.executeCommand(lostExecution, query, 1, TimeUnit.SECONDS)))
  }

  @Test def aBuilderFromACommandLeavesThatCommandAlone(): Unit = {
    // The command starts with one argument, "delay"; adding "force" through a Partial built from
    // it must leave that count at 1.
    val original = CommandBuilder.create("restart").argument("delay", CommandArgument.Type.NUMBER).get()
    new CommandBuilder.Partial(original).argument("force", CommandArgument.Type.BOOLEAN)
    assertEquals(1, original.getOrderedArguments.size)
  }
}
