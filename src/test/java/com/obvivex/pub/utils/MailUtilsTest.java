/*
 * Sends mail through MailUtils to a GreenMail SMTP server that is started and stopped around each
 * test. Messages can be sent with explicit properties, receivers, copy list and attachment, or
 * from the configured mail settings. Each test then inspects what the server received.
 */
package com.obvivex.pub.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.obvivex.pub.framework.exception.GenericException;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MailUtilsTest {

	private GreenMail greenMail;

	@BeforeEach
	void start() {
		// MailUtils leaves the SMTP port at its default, 25; only 127.0.0.1 listens
		greenMail = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		// Every test relies on this server running; a send made while it is down fails instead of
		// being captured.
		greenMail.start();
	}

	@AfterEach
	void stop() {
		greenMail.stop();
	}

	@Test
	void sendsWithGivenSettingsReceiversCopyAndAttachment(@TempDir Path dir) throws Exception {
		File attachment = dir.resolve("policy.txt").toFile();
		Files.write(attachment.toPath(), "P001".getBytes());
		Properties prop = new Properties();
		prop.setProperty("smtphost", "localhost");
		prop.setProperty("sender", "system@example.com");

		assertTrue(MailUtils.sendMail(prop, "保单通知", Arrays.asList("a@example.com", "b@example.com"),
				Arrays.asList("c@example.com"), "<p>已生效</p>", attachment.getPath()));

		MimeMessage[] received = greenMail.getReceivedMessages();
		// GreenMail keeps one copy per recipient, so two receivers and one copy give three
		// messages. Each copy carries the same headers, so checking the first is enough.
		assertEquals(3, received.length);
		MimeMessage message = received[0];
		assertEquals("保单通知", message.getSubject());
		assertEquals(2, message.getRecipients(Message.RecipientType.TO).length);
		assertEquals("c@example.com", message.getRecipients(Message.RecipientType.CC)[0].toString());
		Multipart parts = (Multipart) message.getContent();
		// The body and the attachment make two parts; the attachment takes the file's own name.
		assertEquals(2, parts.getCount());
		assertEquals("policy.txt", parts.getBodyPart(1).getFileName());
	}

	@Test
	void sendsWithMailProperties() throws Exception {
		// This form takes everything but the content from the mail settings, which are expected to
		// name this subject, receiver and sender.
		assertTrue(MailUtils.sendMail("<p>您好</p>"));
		MimeMessage message = greenMail.getReceivedMessages()[0];
		assertEquals("Policy notice", message.getSubject());
		assertEquals("zhang@example.com", message.getRecipients(Message.RecipientType.TO)[0].toString());
		assertEquals("system@example.com", message.getFrom()[0].toString());
	}

	@Test
	void eachSendUsesItsOwnSmtpHost() throws Exception {
		assertTrue(MailUtils.sendMail("<p>您好</p>"));
		Properties prop = new Properties();
		prop.setProperty("smtphost", "127.0.0.2");
		prop.setProperty("receiver", "zhang@example.com");
		assertThrows(GenericException.class, () -> MailUtils.sendMail(prop, "content"));
		assertEquals(1, greenMail.getReceivedMessages().length);
	}

	@Test
	void refusesMailWithoutReceiverAndCopy() {
		Properties prop = new Properties();
		prop.setProperty("smtphost", "localhost");
		GenericException e = assertThrows(GenericException.class, () -> MailUtils.sendMail(prop, "content"));
		assertEquals("收件人和抄送人不能同时为空!", e.getMessage());
	}
}
